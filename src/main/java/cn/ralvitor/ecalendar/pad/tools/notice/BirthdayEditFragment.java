/*
 * Edits one birthday reminder, new or stored, and saves it. onCreateView reads the arguments,
 * binds the views and fills the form from one of three sources: the shared guide preload, a
 * default date for a new entry, or the stored row whose id arrives as data_id. Dialogs and
 * result-returning activities write their picks into mBirthdayBean as they happen, while the name
 * and remark fields are only copied into it by saveBirthday. saveBirthday derives the event and
 * alarm times, inserts or updates the row, requests a sync and closes the host activity. For a new
 * entry it may first add one to three countdown entries for the birth through showCountdownToast
 * and scheduleReminder.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.SharedState;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestival4BirBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.RoleItem;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.RecordGuideNetBean;
import cn.ralvitor.ecalendar.pad.settings.ImportBirthdayActivity;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoticeSelectDialog;
import cn.ralvitor.ecalendar.pad.tools.task.SelectContactActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.CalendarBeanLoader;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayEditFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set in onCreateView and cast to EFragmentActivity for exitActivity, so the host must be that
	 * type.
	 */
	private Activity mContext;
	/**
	 * Kept across view recreation so the form and its state survive; onCreateView reuses it
	 * instead of inflating again.
	 */
	private View mRootView = null;
	
	EditText mNameEdit;
	private TextView mImportContactBtn;
	private ViewGroup mTimeSelectLayout, mNoticeSelectLayout;
	private TextView mTimeText, mNoticeText;
	
	private RelativeLayout mRoleRemindLayout;
	private EditText mPhoneEdit, mRemarkEdit;
	private TextView mRoleText;
	private TextView mGongLiNongLiText;
	private TextView mFindBirthBtn;
	
	//data
	EcalendarTableDataFestivalBean mBirthdayBean;
	/**
	 * Must be the same object as mBirthdayBean.birthdayBean: initData links them for a new entry,
	 * fillFromBean takes it from the loaded bean, and saveBirthday links them again before
	 * serialising.
	 */
	DataFestival4BirBean mBirthdayDataFestival4BirBean;
	private RecordGuideNetBean.PreloadData mPreloadData;
	
	/**
	 * Starts empty, is replaced by the stored role in fillRole, and is written into the bean on
	 * save.
	 */
	RoleItem role = new RoleItem();
	
	private CalendarDbManager mDbManager;
	private CalendarPreferences mSettingsManager;
	private AccountPrefs mSyncManager;
	private boolean isGuideAdd = false;
	/**
	 * -1 marks a new entry; any other value is the stored row to edit, and it selects insert or
	 * update and flag 5 or 6 in saveBirthday.
	 */
	private int mUserEntryId = -1;

	private String[] relationArray;
	/**
	 * Snapshot of getCurrentText taken only after a stored entry is loaded; getDiscardWarning
	 * compares against it.
	 */
	private String mOriginalText = "";

	// reminder kinds handled by scheduleReminder
	final int FULL_MONTH = 1;
	final int HUNDRED_DAYS = 2;
	final int FIRST_BIRTHDAY = 3;

	/**
	 * Shared by every NoticeSelectDialog that showAdvancePicker opens.
	 */
	private NoticeSelectDialog.ReminderListener advanceListener = new AdvanceChangeListener(this);

	/**
	 * Joins every visible field into one string, so any edit to any field changes the result and
	 * is seen as unsaved.
	 */
	private String getCurrentText() {
		return "" + mNameEdit.getText() + mTimeText.getText() + mPhoneEdit.getText() + mNoticeText.getText() + mRoleText.getText()
				+ mRemarkEdit.getText();
	}

	//加载用户数据
	private void loadFestival() {
		// The loaded bean replaces the blank one only when found; otherwise the blank bean from
		// initData stays and fillFromBean runs on it.
		EcalendarTableDataFestivalBean bean = CalendarBeanLoader.loadFestivalBean(mContext, mUserEntryId);
		if (bean != null) {
			mBirthdayBean = bean;
		}
	}

	//新建日程
	private void initDefaultDate() {
		int[] nowDate = ViewUtils.getTodayDateTime();
		// A missing year, month or date argument (read as 0) falls back to today; getArguments
		// must be non-null here.
		int year = getArguments().getInt("year", 0);
		int month = getArguments().getInt("month", 0);
		int date = getArguments().getInt("date", 0);
		if (year == 0 || month == 0 || date == 0) {
			year = nowDate[0];
			month = nowDate[1];
			date = nowDate[2];
		}else {
			// Packs each date as yyyymmdd so one integer comparison orders them; month 3 day 5 of
			// year Y gives Y*10000+305. A date later than today is replaced by today.
			int nowAllDate = nowDate[0] * 10000 + nowDate[1] * 100 + nowDate[2];
			int allDate = year * 10000 + month * 100 + date;
			if (nowAllDate < allDate) {
				year = nowDate[0];
				month = nowDate[1];
				date = nowDate[2];
			}
		}
		CnNongLiManager manager = new CnNongLiManager();
		// The chosen solar date is stored as a lunar date, and isNormal 0 marks it as
		// non-gongli. Indexes 0 to 2 hold year, month and day, and index 6 holds the leap-month
		// flag.
		long[] solar = manager.calGongliToNongli(year, month, date);
		
		mBirthdayBean.year = (int) solar[0];
		mBirthdayBean.month = (int) solar[1];
		mBirthdayBean.date = (int) solar[2];
		mBirthdayDataFestival4BirBean.isLeapMonth = (int) solar[6];
		
		// Index 3 of the today array is used as the hour, and the minute is forced to 0.
		mBirthdayBean.hour = nowDate[3];
		mBirthdayBean.minute = 0;
		mBirthdayBean.isNormal = 0;
		mBirthdayBean.advance = 0;
		
		// Default reminders are 0 and 86400 seconds, that is on the day and one day before.
		mBirthdayDataFestival4BirBean.advances = new long[] { 0, 86400L };
		mNoticeText.setText(NoteTextFormatter.getAdvanceText(mBirthdayDataFestival4BirBean.advances));
		mTimeText.setText(NoteTextFormatter.formatDateWithYear(mBirthdayBean.year, mBirthdayBean.month, mBirthdayBean.date, mBirthdayBean.isNormal == 1, true, mBirthdayDataFestival4BirBean.isLeapMonth)
				+ " " + ViewUtils.formatTime(mBirthdayBean.hour, mBirthdayBean.minute));
		if(mBirthdayBean.isNormal == 1){
			mGongLiNongLiText.setText(getString(R.string.bir_remind_gong_nong_title, getString(R.string.gongli)));
		}else{
			mGongLiNongLiText.setText(getString(R.string.bir_remind_gong_nong_title, getString(R.string.nongli)));
		}
		// The find-birthday import button is offered only for new entries; fillFromBean hides it.
		mFindBirthBtn.setVisibility(View.VISIBLE);
		mRoleRemindLayout.setVisibility(View.VISIBLE);
	}

	//初始化基本数据
	private void initData() {
		// A blank bean and its companion are created first, so every branch below has objects to
		// fill.
		if (mBirthdayBean == null) {
			mBirthdayBean = new EcalendarTableDataFestivalBean();
			mBirthdayDataFestival4BirBean = new DataFestival4BirBean();
			mBirthdayBean.birthdayBean = mBirthdayDataFestival4BirBean;
		}
		// The guide preload wins over data_id when both are present.
		if (isGuideAdd && SharedState.guidePreload != null) {
			mPreloadData = SharedState.guidePreload;
			fillFromPreload();
		} else if (mUserEntryId == -1) {
			initDefaultDate();
		} else {
			loadFestival();
			fillFromBean();
			// Snapshot taken after filling, so it reflects the stored values as shown.
			mOriginalText = getCurrentText();
		}
	}

	private void fillFromBean() {
		// Stored rows without birthday data get a fresh companion object, which saveBirthday later
		// links back.
		if (mBirthdayBean.birthdayBean != null) {
			mBirthdayDataFestival4BirBean = mBirthdayBean.birthdayBean;
		} else {
			mBirthdayDataFestival4BirBean = new DataFestival4BirBean();
		}
		
		mNameEdit.setText(mBirthdayBean.title);
		// title must be non-null here, as its length is taken.
		mNameEdit.setSelection(mBirthdayBean.title.length());
		// noticeType 0 means no reminder: the advances are reset to the default pair so that
		// turning reminders back on has values, but the text shows no notice.
		if (mBirthdayBean.noticeType == 0) {
			mBirthdayBean.advance = 0;
			mBirthdayDataFestival4BirBean.advances = new long[] { 0, 86400L };
			mNoticeText.setText(R.string.noNotice);
		} else {
			// An empty or missing advances array is replaced by the default on-day and day-before
			// pair.
			if(mBirthdayDataFestival4BirBean.advances == null || mBirthdayDataFestival4BirBean.advances.length <= 0){
				mBirthdayDataFestival4BirBean.advances = new long[] { 0, 86400L };
			}
			mNoticeText.setText(NoteTextFormatter.getAdvanceText(mBirthdayDataFestival4BirBean.advances));
		}
		
		mTimeText.setText(NoteTextFormatter.formatDateWithYear(mBirthdayBean.year, mBirthdayBean.month, mBirthdayBean.date, mBirthdayBean.isNormal == 1, true, mBirthdayDataFestival4BirBean.isLeapMonth)
				+ " " + ViewUtils.formatTime(mBirthdayBean.hour, mBirthdayBean.minute));
		if(mBirthdayBean.isNormal == 1){
			mGongLiNongLiText.setText(getString(R.string.bir_remind_gong_nong_title, getString(R.string.gongli)));
		}else{
			mGongLiNongLiText.setText(getString(R.string.bir_remind_gong_nong_title, getString(R.string.nongli)));
		}
		fillRole();
		// Import from contacts birthdays is not offered when editing.
		mFindBirthBtn.setVisibility(View.GONE);
		
		mRoleRemindLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(mBirthdayBean.note)) {
			mRemarkEdit.setText(mBirthdayBean.note);
		}
	}

	private void fillFromPreload() {
		// The calendar starts at the current time, so an empty or unparsable start_time leaves
		// today and now as the date.
		Calendar calendar = Calendar.getInstance();
		mNameEdit.setText(mPreloadData.title);
		mNameEdit.setSelection(mPreloadData.title.length());
		if (!TextUtils.isEmpty(mPreloadData.start_time)) {
			try {
				// start_time is read as epoch milliseconds.
				calendar.setTimeInMillis(Long.parseLong(mPreloadData.start_time));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		mBirthdayBean.year = calendar.get(Calendar.YEAR);
		mBirthdayBean.month = calendar.get(Calendar.MONTH) + 1;
		mBirthdayBean.date = calendar.get(Calendar.DAY_OF_MONTH);
		mBirthdayBean.hour = calendar.get(Calendar.HOUR_OF_DAY);
		mBirthdayBean.minute = calendar.get(Calendar.MINUTE);

		if (!TextUtils.isEmpty(mPreloadData.is_normal)) {
			try {
				mBirthdayBean.isNormal = Integer.parseInt(mPreloadData.is_normal);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A negative advance turns reminders off, yet the value is still stored as the single
		// advance.
		if (!TextUtils.isEmpty(mPreloadData.advance)) {
			try {
				mBirthdayBean.advance = Integer.parseInt(mPreloadData.advance);
				if (mBirthdayBean.advance < 0)
					mBirthdayBean.noticeType = 0;
				// Keeps only one advance, unlike the two-value default used when no advance is
				// given.
				mBirthdayDataFestival4BirBean.advances = new long[] { mBirthdayBean.advance };
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mBirthdayBean.advance = 0;
			mBirthdayDataFestival4BirBean.advances = new long[] { 0, 86400L };
		}
		mNoticeText.setText(NoteTextFormatter.getAdvanceText(mBirthdayDataFestival4BirBean.advances));

	}

	private void readArguments() {
		Bundle b = getArguments();
		if (b != null) {
			// Without arguments the fragment stays in new-entry mode with no guide preload.
			isGuideAdd = b.getBoolean("isGuideAdd", false);
			mUserEntryId = b.getInt("data_id", -1);
		}
		// Relation labels indexed by role.relation minus one in fillRole.
		relationArray = mContext.getResources().getStringArray(R.array.bir_remind_relation_array);
		mDbManager = CalendarDbManager.getInstance(mContext);
	}

	private void findViews() {
		mSettingsManager = CalendarPreferences.getInstance(mContext);
		mSyncManager = AccountPrefs.getInstance(mContext);
		mNameEdit = (EditText) mRootView.findViewById(R.id.et_birthday_name);
		// Runs as soon as the name field is found, before the other views are bound; focusNameEdit
		// only touches mNameEdit and the handler.
		focusNameEdit();
		mImportContactBtn = (TextView) mRootView.findViewById(R.id.tv_import_contact);
		mImportContactBtn.setOnClickListener(this);
		mTimeSelectLayout = (ViewGroup) mRootView.findViewById(R.id.ll_select_time_birthday);
		mTimeSelectLayout.setOnClickListener(this);
		mNoticeSelectLayout = (ViewGroup) mRootView.findViewById(R.id.ll_select_notice_birthday);
		mNoticeSelectLayout.setOnClickListener(this);
		
		mTimeText = (TextView) mRootView.findViewById(R.id.text_time_birthday);
		mNoticeText = (TextView) mRootView.findViewById(R.id.text_notice_birthday);
		
		mRoleRemindLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_remind_role);
		mRoleRemindLayout.setOnClickListener(this);
		mPhoneEdit = (EditText) mRootView.findViewById(R.id.et_phone);
		mPhoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		mRoleText = (TextView) mRootView.findViewById(R.id.tv_remind_role);
		mRemarkEdit = (EditText) mRootView.findViewById(R.id.et_remark);
		mGongLiNongLiText = (TextView) mRootView.findViewById(R.id.tv_gongli_nongli);
		mFindBirthBtn = (TextView) mRootView.findViewById(R.id.tv_find_birth);
		mFindBirthBtn.setOnClickListener(this);
		// Needs mImportContactBtn and mFindBirthBtn, so it must run after they are found.
		applyColors();
	}

	//修改日程UI 检测今年明年日期是否在三次提醒设定的日期内
	private void showCountdownToast() {
		// Both calendars keep the current seconds and milliseconds, since set only replaces year
		// to minute.
		Calendar birthdayCalendar = Calendar.getInstance();
		Calendar nextBirthdayCalendar = Calendar.getInstance();
		long now = System.currentTimeMillis();
		if (mBirthdayBean.isNormal == 1) {
			birthdayCalendar.set(mBirthdayBean.year, mBirthdayBean.month - 1, mBirthdayBean.date, mBirthdayBean.hour, mBirthdayBean.minute);
			nextBirthdayCalendar.set(mBirthdayBean.year + 1, mBirthdayBean.month - 1, mBirthdayBean.date, mBirthdayBean.hour, mBirthdayBean.minute);
		} else {
			CnNongLiManager manager = new CnNongLiManager();
			long[] solar = manager.nongliToGongli(mBirthdayBean.year, mBirthdayBean.month, mBirthdayBean.date, mBirthdayBean.birthdayBean.isLeapMonth == 1);
			birthdayCalendar.set((int) solar[0], (int) solar[1] - 1, (int) solar[2], mBirthdayBean.hour, mBirthdayBean.minute);
			
			nextBirthdayCalendar.set((int) solar[0] + 1, (int) solar[1] - 1, (int) solar[2], mBirthdayBean.hour, mBirthdayBean.minute);
		}
		// Decides which countdown entries are still ahead by how long ago the birth was.
		if (now >= birthdayCalendar.getTimeInMillis()) {
			// Whole days since the birth, truncated; a birth 40 days and 5 hours ago gives 40,
			// which falls in the 30 to 98 band and adds the hundred-days and first-birthday
			// entries.
			int distance = (int) ((now - birthdayCalendar.getTimeInMillis()) / 86400000L);
			if (distance <= 29) {
				scheduleReminder(FULL_MONTH);
				scheduleReminder(HUNDRED_DAYS);
				scheduleReminder(FIRST_BIRTHDAY);
				StatisticsUtil.setStatInfo("view", -12034L, 22, 0, "", "");
				ViewUtils.showToast(getActivity(), mNameEdit.getText().toString().trim() + getString(R.string.ugc_count_down_3_str));
			} else {
				if (distance < 99) {
					scheduleReminder(HUNDRED_DAYS);
					scheduleReminder(FIRST_BIRTHDAY);
					StatisticsUtil.setStatInfo("view", -12034L, 22, 0, "", "");
					ViewUtils.showToast(getActivity(), mNameEdit.getText().toString().trim() + getString(R.string.ugc_count_down_2_str));
				} else {
					// At 99 days or more, only the first birthday is added, and only while it is
					// still in the future; after it, nothing is added and no toast shows.
					if (now < nextBirthdayCalendar.getTimeInMillis()) {
						scheduleReminder(FIRST_BIRTHDAY);
						StatisticsUtil.setStatInfo("view", -12034L, 22, 0, "", "");
						ViewUtils.showToast(getActivity(), mNameEdit.getText().toString().trim() + getString(R.string.ugc_count_down_1_str));
					}
				}
			}
		} else {
			// A birth still in the future gets all three entries.
			scheduleReminder(FULL_MONTH);
			scheduleReminder(HUNDRED_DAYS);
			scheduleReminder(FIRST_BIRTHDAY);
			StatisticsUtil.setStatInfo("view", -12034L, 22, 0, "", "");
			ViewUtils.showToast(getActivity(), mNameEdit.getText().toString().trim() + getString(R.string.ugc_count_down_3_str));
		}
	}

	private void pickContact() {
		// A contact counts as set only when a phone number is stored for it.
		boolean hasSetCotact = false;
		if (mBirthdayBean.birthdayBean != null && mBirthdayBean.birthdayBean.peoples != null && !TextUtils.isEmpty(mBirthdayBean.birthdayBean.peoples.phone))
			hasSetCotact = true;
		if (!hasSetCotact) {
			Intent intent = new Intent(mContext, SelectContactActivity.class);
			// Category 1003 matches the subCatId that saveBirthday gives birthday entries; result
			// code 2001 is handled in onActivityResult.
			intent.putExtra("catid", "1003");
			intent.putExtra("contacts", "");
			startActivityForResult(intent, 2001);
		} else {
			Intent intent = new Intent(mContext, SelectContactActivity.class);
			JSONArray peopleArr = new JSONArray();
			if (mBirthdayBean.birthdayBean.peoples != null) {
				JSONObject peopleObj = new JSONObject();
				try {
					peopleObj.put("name", mBirthdayBean.birthdayBean.peoples.name);
					peopleObj.put("icon", mBirthdayBean.birthdayBean.peoples.icon);
					peopleObj.put("phone", mBirthdayBean.birthdayBean.peoples.phone);
					peopleObj.put("email", mBirthdayBean.birthdayBean.peoples.email);
					peopleArr.put(peopleObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The current contact is passed as a one-element JSON array so the picker can show it.
			intent.putExtra("contacts", peopleArr.toString());
			intent.putExtra("catid", "1003");
			startActivityForResult(intent, 2001);
		}
	}

	private void fillRole() {
		// Fills the phone and relation fields from the stored role and adopts that role object for
		// saving.
		if (mBirthdayDataFestival4BirBean != null && mBirthdayDataFestival4BirBean.role != null) {
			role = mBirthdayDataFestival4BirBean.role;
			if (!TextUtils.isEmpty(role.phone)) {
				mPhoneEdit.setText(role.phone);
			}
			if (!TextUtils.isEmpty(role.relation_desc)) {
                mRoleText.setText(role.relation_desc);
            } else if (role.relation - 1 >= 0 && role.relation - 1 < relationArray.length){
                mRoleText.setText(relationArray[role.relation - 1]);
                role.relation_desc = relationArray[role.relation - 1];
            }
		}
	}
	
	private void applyColors(){
		mFindBirthBtn.setTextColor(AppConfig.themeColor);
		// A 50dp radius on each corner gives the two buttons a pill shape.
		int roundRadius = ViewUtils.dip2px(ApplicationManager.appContext, 50.0F);
		
		ViewUtils.setRoundBackground(mImportContactBtn, 1, AppConfig.themeColor, AppConfig.themeColor, -1, -1, roundRadius, roundRadius, roundRadius, roundRadius);
		ViewUtils.setRoundBackground(mFindBirthBtn, 1, AppConfig.themeColor, AppConfig.themeColor, -1, -1, roundRadius, roundRadius, roundRadius, roundRadius);
		
		mImportContactBtn.setTextColor(AppConfig.themeColor);
		mFindBirthBtn.setTextColor(AppConfig.themeColor);
	}

	private void showDatePicker() {
		hideKeyboard();
		// The dialog receives the bean itself plus the current leap-month flag.
		FestivalDateTimeDialog dateDialog = new FestivalDateTimeDialog(mContext, true);
		dateDialog.bindBean(mBirthdayBean, true, true, true, mBirthdayDataFestival4BirBean.isLeapMonth);
		dateDialog.setListener(new DateTimeChangeListener(this));
		dateDialog.selectTab(1);
		dateDialog.show();
	}

	private void showAdvancePicker() {
		hideKeyboard();
		NoticeSelectDialog noticeDlg = new NoticeSelectDialog(mContext);
		noticeDlg.setListener(advanceListener);
		// With reminders off the dialog is given -1 in place of the advance and the advances
		// array.
		if (mBirthdayBean.noticeType != 0) {
			noticeDlg.setValues(false, mBirthdayBean.advance, mBirthdayDataFestival4BirBean.advances, 1);
		} else {
			noticeDlg.setValues(false, -1, new long[] { -1 }, 1);
		}
		noticeDlg.show();
	}

	/**
	 * Inserts a separate countdown entry (sub-category 1005, flag 5) for the birth. The argument
	 * must be 1, 2 or 3, matching FULL_MONTH, HUNDRED_DAYS and FIRST_BIRTHDAY. Any other value
	 * adds no offset and uses the default title. Each entry is written and synced immediately, so
	 * repeated calls create duplicates.
	 */
	private void scheduleReminder(int nextPosition) {
		// The new entry copies the calendar type, date, time and remark from the birthday, then
		// the switch moves the date.
		EcalendarTableDataFestivalBean bean = new EcalendarTableDataFestivalBean();
		bean.isNormal = mBirthdayBean.isNormal;
		bean.updateTime = System.currentTimeMillis();
		bean.isSyn = 0;
		bean.lineType = 2;
		bean.flag = 5;
		
		bean.year = mBirthdayBean.year;
		bean.month = mBirthdayBean.month;
		bean.date = mBirthdayBean.date;
		bean.hour = mBirthdayBean.hour;
		bean.minute = mBirthdayBean.minute;
		bean.note = mRemarkEdit.getText().toString().trim();
		bean.festivalBean = new DataFestivalBean();
		
		Calendar calendar = Calendar.getInstance();
		CnNongLiManager manager = new CnNongLiManager();
		int alarmYear = 0;
		int alarmMonth = 0;
		int alarmDay = 0;
		// The birth date is brought to solar form first, so the day offsets below are solar days
		// even for a lunar birthday.
		if (bean.isNormal == 1) {
			calendar.set(mBirthdayBean.year, mBirthdayBean.month - 1, mBirthdayBean.date, mBirthdayBean.hour, mBirthdayBean.minute);
			alarmYear = calendar.get(Calendar.YEAR);
			alarmMonth = calendar.get(Calendar.MONTH) + 1;
			alarmDay = calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			int isLeap = 0;
			if(mBirthdayBean.birthdayBean != null)
				isLeap = mBirthdayBean.birthdayBean.isLeapMonth;
			long[] solar = manager.nongliToGongli(mBirthdayBean.year, mBirthdayBean.month, mBirthdayBean.date, isLeap == 1);
			calendar.set((int) solar[0], (int) solar[1] - 1, (int) solar[2], mBirthdayBean.hour, mBirthdayBean.minute);
			alarmYear = calendar.get(Calendar.YEAR);
			alarmMonth = calendar.get(Calendar.MONTH) + 1;
			alarmDay = calendar.get(Calendar.DAY_OF_MONTH);
		}
		switch (nextPosition) {
		case FULL_MONTH:
			// Relies on Calendar normalising an out-of-range day: day 20 plus 29 gives day 49,
			// which rolls into the following month.
			alarmDay += 29;
			// The three-argument set keeps the hour and minute from the earlier set, so the entry
			// keeps the birthday time.
			calendar.set(alarmYear, alarmMonth - 1, alarmDay);
			if (bean.isNormal == 1) {
				bean.year = calendar.get(Calendar.YEAR);
				bean.month = calendar.get(Calendar.MONTH) + 1;
				bean.date = calendar.get(Calendar.DAY_OF_MONTH);
			} else {
				// For a lunar birthday the shifted solar date is converted back to lunar, with
				// index 6 giving the leap-month flag, so the entry stays lunar.
				long[] thisSolar = manager.calGongliToNongli(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
				bean.year = (int) thisSolar[0];
				bean.month = (int) thisSolar[1];
				bean.date = (int) thisSolar[2];
				bean.leapMonth = (int)thisSolar[6];
				if(bean.festivalBean != null)
					bean.festivalBean.isLeapMonth = (int)thisSolar[6];
			}
			bean.title = mNameEdit.getText().toString().trim() + getString(R.string.ugc_count_down_manyue_str);
			break;
		case HUNDRED_DAYS:
			alarmDay += 99;
			calendar.set(alarmYear, alarmMonth - 1, alarmDay);
			if (bean.isNormal == 1) {
				bean.year = calendar.get(Calendar.YEAR);
				bean.month = calendar.get(Calendar.MONTH) + 1;
				bean.date = calendar.get(Calendar.DAY_OF_MONTH);
			} else {
				long[] thisSolar = manager.calGongliToNongli(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
				bean.year = (int) thisSolar[0];
				bean.month = (int) thisSolar[1];
				bean.date = (int) thisSolar[2];
				
				bean.leapMonth = (int)thisSolar[6];
				if(bean.festivalBean != null)
					bean.festivalBean.isLeapMonth = (int)thisSolar[6];
			}
			bean.title = mNameEdit.getText().toString().trim() + getString(R.string.ugc_count_down_baisui_str);
			break;
		case FIRST_BIRTHDAY:
			// One solar year after the birth date.
			alarmYear++;
			calendar.set(alarmYear, alarmMonth - 1, alarmDay);
			if (bean.isNormal == 1) {
				bean.year = calendar.get(Calendar.YEAR);
				bean.month = calendar.get(Calendar.MONTH) + 1;
				bean.date = calendar.get(Calendar.DAY_OF_MONTH);
			} else {
				long[] thisSolar = manager.calGongliToNongli(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
				bean.year = (int) thisSolar[0];
				bean.month = (int) thisSolar[1];
				bean.date = (int) thisSolar[2];
				
				bean.leapMonth = (int)thisSolar[6];
				if(bean.festivalBean != null)
					bean.festivalBean.isLeapMonth = (int)thisSolar[6];
			}
			bean.title = mNameEdit.getText().toString().trim() + getString(R.string.ugc_count_down_zhuazhou_str);
			break;
		default:
			break;
		}
		// The computed date is stored as the event time; the reminder starts equal to it.
		long eventTime = calendar.getTimeInMillis();
		bean.eventTime = calendar.getTimeInMillis();
		long remindTime = calendar.getTimeInMillis();

		// An event more than three days (259200000 ms) ahead is reminded three days early with a
		// 259200-second advance; otherwise the reminder is at the event time with advance 0.
		if (eventTime - System.currentTimeMillis() > 259200000L) {
			remindTime = calendar.getTimeInMillis() - 259200000L;
			if (bean.festivalBean.advances != null && bean.festivalBean.advances.length > 0)
				bean.festivalBean.advances = new long[] { 259200L };
			else
				bean.festivalBean.advances = new long[] { 259200L };
		} else {
			if (bean.festivalBean.advances != null && bean.festivalBean.advances.length > 0)
				bean.festivalBean.advances = new long[] { 0 };
			else
				bean.festivalBean.advances = new long[] { 0 };
		}
		// The first advance becomes the entry's own advance.
		bean.advance = bean.festivalBean.advances[0];
		calendar.setTimeInMillis(remindTime);
		bean.alarmYear = calendar.get(Calendar.YEAR);
		bean.alarmMonth = calendar.get(Calendar.MONTH) + 1;
		bean.alarmDay = calendar.get(Calendar.DAY_OF_MONTH);
		bean.alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
		bean.alarmMinute = calendar.get(Calendar.MINUTE);
		bean.subCatId = 1005;
		
		// The n fields get the reminder time, not the event time.
		bean.nyear = calendar.get(Calendar.YEAR);
		bean.nmonth = calendar.get(Calendar.MONTH) + 1;
		bean.ndate = calendar.get(Calendar.DAY_OF_MONTH);
		bean.nhour = calendar.get(Calendar.HOUR_OF_DAY);
		bean.nminute = calendar.get(Calendar.MINUTE);
		
		bean.data = bean.getFestivalDataStr();
		
		// The inserted row id is cast to int and used for the sync request.
		bean.id = (int) mDbManager.insert(bean);
		SyncManager.getInstance(mContext).sync(bean.id, bean.flag, bean.lineType, bean.subCatId);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 2001) {
				String conStr = data.getStringExtra("contacts");
				try {
					JSONArray conArr = new JSONArray(conStr);
					// The stored contact is cleared before the new one is read, so an empty
					// selection removes it.
					mBirthdayBean.birthdayBean.peoples.clear();
					// An empty array also blanks the role phone and the phone field.
					if(conArr.length() <= 0){
						mBirthdayBean.birthdayBean.role.phone = "";
						mPhoneEdit.setText(mBirthdayBean.birthdayBean.role.phone);
						return;
					}
					try{
						// Only the first contact is used; each field is copied only when present,
						// and the name replaces the entry title.
						JSONObject obj = conArr.getJSONObject(0);
						if(obj.has("icon"))
							mBirthdayBean.birthdayBean.peoples.icon = obj.optString("icon");
						if(obj.has("phone")){
							mBirthdayBean.birthdayBean.peoples.phone = obj.optString("phone");
							mBirthdayBean.birthdayBean.role.phone = ViewUtils.formatPhoneNumber(mBirthdayBean.birthdayBean.peoples.phone);
						}
						if(obj.has("name")){
							mBirthdayBean.birthdayBean.peoples.name = obj.optString("name");
							mBirthdayBean.title = mBirthdayBean.birthdayBean.peoples.name;
						}
						
						mPhoneEdit.setText(mBirthdayBean.birthdayBean.role.phone);
						mNameEdit.setText(mBirthdayBean.title);
						mNameEdit.setSelection(mBirthdayBean.title.length());
						mPhoneEdit.setSelection(mBirthdayBean.birthdayBean.role.phone.length());
						
						// An invalid number is kept but a toast warns about it.
						if(!ViewUtils.isPhoneNumber(mBirthdayBean.birthdayBean.role.phone)){
							ViewUtils.showToast(mContext,getResources().getString(R.string.errorPhoneNum));
						}
					}catch(Exception e){
						MLog.e(e);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (requestCode == 1010) {
				((EFragmentActivity)mContext).exitActivity();
				// After importing birthdays the host activity is closed and the main screen
				// opened.
				startActivity(new Intent(mContext,MainActivity.class));
			} else if (requestCode == 222) {
				hideKeyboard();
				// The relation picker returns sex (default 1) and a relation text; both go into
				// the bean's role and the local role.
				mBirthdayBean.birthdayBean.role.sex = data.getIntExtra("sex", 1);
				role.sex = data.getIntExtra("sex", 1);
				mBirthdayBean.birthdayBean.role.relation_desc = data.getStringExtra("relation");
				if (!TextUtils.isEmpty(mBirthdayBean.birthdayBean.role.relation_desc)) {
					mRoleText.setText(mBirthdayDataFestival4BirBean.role.relation_desc);
					role.relation_desc = mBirthdayDataFestival4BirBean.role.relation_desc;
				}else {
					mRoleText.setText(R.string.not_setting);
				}
			}
		}
	}

	/**
	 * Returns a warning text, or an empty string when nothing would be lost; it hides the keyboard
	 * as a side effect.
	 */
	public String getDiscardWarning() {
		hideKeyboard();
		// A new entry counts as changed only when its name is non-blank.
		if (mUserEntryId == -1) {
			if (!TextUtils.isEmpty(mNameEdit.getText().toString().trim())) {
				return mContext.getString(R.string.lose_your_modify);
			}
			return "";
		}
		if (!getCurrentText().equals(mOriginalText)) {
			return mContext.getString(R.string.lose_your_modify);
		}
		return "";
	}

	/**
	 * An empty phone is accepted, so only a non-empty invalid number returns false.
	 */
	public boolean isPhoneValid() {
		boolean hasPhone = true;
		String phone = mPhoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone))
			hasPhone = true;
		else if (ViewUtils.isPhoneNumber(phone))
			hasPhone = true;
		else {
			hasPhone = false;
		}
		return hasPhone;
	}

	public boolean isNameEmpty() {
		String name = mNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name))
		{
			return true;
		}
		return false;
	}

	/**
	 * Hides the soft keyboard for both text fields that can hold it.
	 */
	public void hideKeyboard() {
		ViewUtils.hideSoftInput(mNameEdit);
		ViewUtils.hideSoftInput(mPhoneEdit);
	}
	
	public void refreshNoticeText(){
		// Same display rule as fillFromBean: noticeType 0 shows no notice whatever advances holds.
		if(mBirthdayBean.noticeType == 0){
			mNoticeText.setText(R.string.noNotice);
		}else{
			mNoticeText.setText(NoteTextFormatter.getAdvanceText(mBirthdayDataFestival4BirBean.advances));
		}
	}
	
	public void focusNameEdit(){
		if(mNameEdit != null){
			mNameEdit.requestFocus();
			mNameEdit.setSelection(mNameEdit.getText().toString().trim().length());
			// Follows up after 100 ms through the shared handler.
			handler.postDelayed(new RefreshRunnable(this), 100);
		}
	}

	/**
	 * Created with the fragment, before onCreateView, so focusNameEdit can post to it; it uses the
	 * looper of the creating thread.
	 */
	Handler handler = new Handler();
	public long saveBirthday(boolean needShowDetailActivity) {
		hideKeyboard();
		// The bean is stamped and marked isSyn 0 before any field is copied from the form.
		mBirthdayBean.updateTime = System.currentTimeMillis();
		mBirthdayBean.isSyn = 0;
		mBirthdayBean.lineType = 2;
		// Only new entries get the countdown entries, which are written before this entry.
		if (mUserEntryId == -1) {
			mBirthdayBean.flag = 5;
			// 验证是否需要显示toast
			showCountdownToast();
		}else{
			mBirthdayBean.flag = 6;
		}
		mBirthdayBean.title = mNameEdit.getText().toString().trim();
		mBirthdayBean.note = mRemarkEdit.getText().toString().trim();

		Calendar calendar = Calendar.getInstance();
		// A year of 0 is replaced by the current year for the time calculation; the stored year is
		// left as is.
		int alarmYear = mBirthdayBean.year == 0 ? calendar.get(Calendar.YEAR) : mBirthdayBean.year;
		calendar.set(alarmYear, mBirthdayBean.month - 1, mBirthdayBean.date, mBirthdayBean.hour, mBirthdayBean.minute);
		mBirthdayBean.eventTime = calendar.getTimeInMillis();
		// advance is in seconds; an advance of 86400 moves the alarm fields one day before the
		// event time.
		calendar.setTimeInMillis(calendar.getTimeInMillis() - mBirthdayBean.advance * 1000L);
		mBirthdayBean.alarmYear = calendar.get(Calendar.YEAR);
		mBirthdayBean.alarmMonth = calendar.get(Calendar.MONTH) + 1;
		mBirthdayBean.alarmDay = calendar.get(Calendar.DAY_OF_MONTH);
		mBirthdayBean.alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
		mBirthdayBean.alarmMinute = calendar.get(Calendar.MINUTE);
		mBirthdayBean.isRing = 1;
		mBirthdayBean.doneState = 0;
		mBirthdayBean.subCatId = 1003;
		// Links the current role and companion bean into the main bean just before it is
		// serialised into data.
		mBirthdayDataFestival4BirBean.role = role;
		mBirthdayBean.birthdayBean = mBirthdayDataFestival4BirBean;
		mBirthdayBean.data = mBirthdayBean.getFestivalDataStr();

		long _id = 0;
		if (mUserEntryId == -1) {
			_id = mDbManager.insert(mBirthdayBean);
			// The guide preload is cleared only after a successful write and only when
			// needShowDetailActivity is set.
			if (_id > 0 && needShowDetailActivity && SharedState.guidePreload != null) {
				SharedState.guidePreload = null;
			}
			mBirthdayBean.id = (int) _id;
			SyncManager.getInstance(mContext).sync(mBirthdayBean.id, mBirthdayBean.flag, mBirthdayBean.lineType, mBirthdayBean.subCatId);
			// New entries open the entry view with no transition animation; edits skip this.
			new CalendarEntryActions(mContext).viewEntry(mBirthdayBean);
			getActivity().overridePendingTransition(0, 0);
		} else {
			_id = mDbManager.update(mBirthdayBean);
			if (_id > 0 && needShowDetailActivity && SharedState.guidePreload != null) {
				SharedState.guidePreload = null;
			}
			SyncManager.getInstance(mContext).sync(mBirthdayBean.id, mBirthdayBean.flag, mBirthdayBean.lineType, mBirthdayBean.subCatId);
		}
		
		mContext.setResult(Activity.RESULT_OK);
		((EFragmentActivity)mContext).exitActivity();
		
		StatisticsUtil.setStatInfo("click", -12031L, 22, 0, "", "");
		// For an insert this is the new row id; for an edit it is the value returned by update.
		return _id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// First creation runs the set-up in order: arguments and managers, then views, then data,
		// as initData writes into the views.
		if(mRootView == null){
			mContext = getActivity();
			mRootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_add_birthday, null);
			readArguments();
			findViews();
			initData();
		}else{
			// A view can have only one parent, so the cached root is detached before it is
			// returned again.
			if(mRootView.getParent() != null){
				((ViewGroup)mRootView.getParent()).removeView(mRootView);
			}
		}
		return mRootView;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled.
		hideKeyboard();
		if (v == mImportContactBtn) {
			pickContact();
		} else if (v == mTimeSelectLayout) {
			showDatePicker();
			StatisticsUtil.setStatInfo("click", -12033L, 22, 0, "", "");
		} else if (v == mNoticeSelectLayout) {
			showAdvancePicker();
		} else if (v == mRoleRemindLayout) {
			RelationPickerActivity.launchFromFragment(this, 222, mBirthdayBean.title, mBirthdayBean.birthdayBean.role.sex, mBirthdayBean.birthdayBean.role.relation_desc);
		} else if (v == mFindBirthBtn) {
			// The SDK string is parsed as an integer; versions below 5 get a toast instead of the
			// import screen.
			if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
				Intent intent = new Intent(mContext, ImportBirthdayActivity.class);
				startActivityForResult(intent, 1010);
			} else {
				ViewUtils.showToast((Context) mContext, R.string.import_error);
			}
		} 
	}

	/**
	 * Replaces the date, time and calendar type, then refreshes the time text and the solar or
	 * lunar label.
	 */
	public void updateDate(int year, int month, int day, int hour, int minute, int calendarType, int isLeapYear) {
		mBirthdayBean.year = year;
		mBirthdayBean.month = month;
		mBirthdayBean.date = day;
		mBirthdayBean.hour = hour;
		mBirthdayBean.minute = minute;
		mBirthdayBean.isNormal = calendarType;
		// The last argument is stored as the leap-month flag used for lunar display and
		// conversion.
		mBirthdayDataFestival4BirBean.isLeapMonth = isLeapYear;
		mTimeText.setText(NoteTextFormatter.formatDateWithYear(mBirthdayBean.year, mBirthdayBean.month, mBirthdayBean.date, mBirthdayBean.isNormal == 1, true, isLeapYear) + " "
				+ ViewUtils.formatTime(mBirthdayBean.hour, mBirthdayBean.minute));
		if(mBirthdayBean.isNormal == 1){
			mGongLiNongLiText.setText(getString(R.string.bir_remind_gong_nong_title, getString(R.string.gongli)));
		}else{
			mGongLiNongLiText.setText(getString(R.string.bir_remind_gong_nong_title, getString(R.string.nongli)));
		}
	}

}
