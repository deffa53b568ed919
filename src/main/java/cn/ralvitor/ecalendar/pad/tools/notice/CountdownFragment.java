/*
 * Fragment form for creating or editing a countdown entry: title, date and time in one of two
 * calendars chosen by isNormal, reminder advances, repeat cycle and note. onCreateView inflates
 * once, reads arguments, binds views, then fills the form from one of three sources: shared
 * preload data for a guide add, defaults for a new entry, or the stored record for data_id. Picker
 * dialogs report back through callback objects built with this fragment, which share festivalBean
 * and festivalData. save() copies the form into the bean and derives the reminder moment by
 * subtracting the advance. It then inserts or updates through CalendarDbManager and closes the
 * host activity.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.SharedState;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.RecordGuideNetBean;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoticeSelectDialog;
import cn.ralvitor.ecalendar.pad.tools.ugc.CalendarBeanLoader;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class CountdownFragment extends Fragment implements View.OnClickListener {
	private View rootView = null;
	private Activity activity = null;
	private boolean isGuideAdd = false;
	private boolean isEdit;
	private RelativeLayout countdownLayout;
	private RecordGuideNetBean.PreloadData preloadData;
	/**
	 * -1 means a new entry. Any other id is loaded at start and written back as an update.
	 */
	private int dataId = -1;
	private CalendarDbManager dataManager;
	private ViewGroup timeLayout, noticeLayout, replyLayout;
	TextView timeText;
	TextView noticeText;
	TextView replyText;
	EditText titleEdit;
	TextView gongNongText;
	EcalendarTableDataFestivalBean festivalBean;
	/**
	 * Holds the reminder advance list and the leap-month flag. save() attaches it to
	 * festivalBean.festivalBean before serializing.
	 */
	DataFestivalBean festivalData;
	private EditText remarkEdit;
	private CalendarPreferences settingsManager;
	private AccountPrefs syncManager;
	/**
	 * Snapshot of getInputText() taken after an existing record is bound. It stays empty for new
	 * entries.
	 */
	private String originalText = "";

	public CountdownFragment() {
	}

	/**
	 * Joins every visible field with no separator, so a change in any one field changes the
	 * result. It is only compared against originalText.
	 */
	private String getInputText() {
		return titleEdit.getText() + "" + timeText.getText() + "" + noticeText.getText() + "" + replyText.getText() + "" + remarkEdit.getText();
	}

	/**
	 * If the loader returns null, the blank bean created in initData is kept.
	 */
	private void loadFestival() {
		EcalendarTableDataFestivalBean bean = CalendarBeanLoader.loadFestivalBean(this.activity, dataId);
		if (bean != null) {
			this.festivalBean = bean;
			this.festivalBean.date = bean.date;
		}
	}

	/**
	 * Must run after initViews, because every branch writes into the views. Only the edit branch
	 * records originalText, so exit warnings for new entries rely on the title alone.
	 */
	private void initData() {
		if (festivalBean == null) {
			festivalBean = new EcalendarTableDataFestivalBean();
			festivalData = new DataFestivalBean();
		}

		if (isGuideAdd && SharedState.preloadData != null) {
			preloadData = SharedState.preloadData;
			bindPreloadData();
		} else {
			if (dataId == -1) {
				initDefaultDate();
			} else {
				loadFestival();
				bindFestivalToViews();
				originalText = getInputText();
			}

		}
	}

	private void bindFestivalToViews() {
		// A stored record without reminder data gets a fresh DataFestivalBean, so the advances
		// reads below have an object to read.
		if (festivalBean.festivalBean != null) {
			festivalData = festivalBean.festivalBean;
		} else {
			festivalData = new DataFestivalBean();
		}
		this.titleEdit.setText(festivalBean.title);
		// Puts the cursor at the end of the title. This assumes the stored title is not null.
		this.titleEdit.setSelection(festivalBean.title.length());
		// noticeType 0 means no reminder. advance is still set to 86400 because save() subtracts
		// it in every case.
		if (festivalBean.noticeType == 0) {
			festivalBean.advance = 86400;
			festivalData.advances = new long[]{festivalBean.advance};
			noticeText.setText(R.string.noNotice);
		} else {
			// An empty advance list falls back to one day so the label always has something to
			// format.
			if (festivalData.advances.length <= 0) {
				festivalData.advances = new long[]{24 * 60 * 60};
			}
			noticeText.setText(NoteTextFormatter.getAdvanceText(festivalData.advances));
		}

		replyText.setText(ViewUtils.getCycleText(festivalBean.cycle, festivalBean.cycleWeek));
		// isNormal == 1 selects the gongli title. save() uses such dates directly and converts the
		// others.
		timeText.setText(NoteTextFormatter.formatDateWithYear(festivalBean.year, festivalBean.month, festivalBean.date, festivalBean.isNormal == 1, true, festivalData.isLeapMonth) + " " + ViewUtils.formatTime(festivalBean.hour, festivalBean.minute));
		if (festivalBean.isNormal == 1) {
			gongNongText.setText(getString(R.string.bir_remind_gong_nong_title, getString(R.string.gongli)));
		} else {
			gongNongText.setText(getString(R.string.bir_remind_gong_nong_title, getString(R.string.nongli)));
		}
		if (!TextUtils.isEmpty(festivalBean.note)) {
			this.remarkEdit.setText(festivalBean.note);
		}
	}

	/**
	 * Relies on getArguments() being non-null. If any of year, month or date is missing or 0,
	 * today is used. Months are 1-based, hence MONTH + 1. The time is the current hour at minute
	 * 0; for example, opening at 14:37 gives 14:00 with a one-day reminder.
	 */
	private void initDefaultDate() {
		Calendar now = Calendar.getInstance();
		Bundle bundle = getArguments();
		int year = bundle.getInt("year", 0);
		int month = bundle.getInt("month", 0);
		int day = bundle.getInt("date", 0);
		if (year == 0 || month == 0 || day == 0) {
			festivalBean.year = now.get(Calendar.YEAR);
			festivalBean.month = now.get(Calendar.MONTH) + 1;
			festivalBean.date = now.get(Calendar.DAY_OF_MONTH);
		} else {
			festivalBean.year = year;
			festivalBean.month = month;
			festivalBean.date = day;
		}
		festivalBean.hour = now.get(Calendar.HOUR_OF_DAY);
		festivalBean.minute = 0;
		festivalBean.advance = 1 * 24 * 60 * 60;
		festivalData.advances = new long[]{festivalBean.advance};
		noticeText.setText(NoteTextFormatter.getAdvanceText(festivalData.advances));
		timeText.setText(NoteTextFormatter.formatDateWithYear(festivalBean.year, festivalBean.month, festivalBean.date, festivalBean.isNormal == 1, true, festivalData.isLeapMonth) + " " + ViewUtils.formatTime(festivalBean.hour, festivalBean.minute));
		if (festivalBean.isNormal == 1) {
			gongNongText.setText(getString(R.string.bir_remind_gong_nong_title, getString(R.string.gongli)));
		} else {
			gongNongText.setText(getString(R.string.bir_remind_gong_nong_title, getString(R.string.nongli)));
		}
		replyText.setText(ViewUtils.getCycleText(festivalBean.cycle, festivalBean.cycleWeek));
	}

	/**
	 * Each preload field is parsed separately. A missing or unparsable value keeps what was there
	 * before: the current time for start_time, and the bean defaults for the other fields.
	 */
	private void bindPreloadData() {
		Calendar c = Calendar.getInstance();
		titleEdit.setText(preloadData.title);
		titleEdit.setSelection(preloadData.title.length());
		if (!TextUtils.isEmpty(preloadData.start_time)) {
			try {
				// start_time is read as epoch milliseconds.
				c.setTimeInMillis(Long.parseLong(preloadData.start_time));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		festivalBean.year = c.get(Calendar.YEAR);
		festivalBean.month = c.get(Calendar.MONTH) + 1;
		festivalBean.date = c.get(Calendar.DAY_OF_MONTH);
		festivalBean.hour = c.get(Calendar.HOUR_OF_DAY);
		festivalBean.minute = c.get(Calendar.MINUTE);
		if (!TextUtils.isEmpty(preloadData.is_normal)) {
			try {
				festivalBean.isNormal = Integer.parseInt(preloadData.is_normal);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(preloadData.advance)) {
			try {
				festivalBean.advance = Integer.parseInt(preloadData.advance);
				// A negative advance turns the reminder off but is still stored as the only
				// advance. Otherwise noticeType keeps its existing value.
				if (festivalBean.advance < 0) {
					festivalBean.noticeType = 0;
				}
				festivalData.advances = new long[]{festivalBean.advance};
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			festivalBean.advance = 1 * 24 * 60 * 60;
			festivalData.advances = new long[]{festivalBean.advance};
		}

		noticeText.setText(NoteTextFormatter.getAdvanceText(festivalData.advances));
		if (!TextUtils.isEmpty(preloadData.cycle_type)) {
			try {
				// cycle_week defaults to 0 when empty. cycle and cycleWeek are only assigned if
				// both parse.
				int cycleType = Integer.parseInt(preloadData.cycle_type);
				int cycleWeek = 0;
				if (!TextUtils.isEmpty(preloadData.cycle_week)) {
					cycleWeek = Integer.parseInt(preloadData.cycle_week);
				}
				festivalBean.cycle = cycleType;
				festivalBean.cycleWeek = cycleWeek;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		replyText.setText(ViewUtils.getCycleText(festivalBean.cycle, festivalBean.cycleWeek));
	}

	/**
	 * Without arguments the fields keep their defaults: not a guide add, not an edit, and dataId
	 * -1.
	 */
	private void readArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			isGuideAdd = arguments.getBoolean("isGuideAdd", false);
			isEdit = arguments.getBoolean("isEdit", false);
			dataId = arguments.getInt("data_id", -1);
		}
		dataManager = CalendarDbManager.getInstance(activity);
	}

	private void initViews() {
		settingsManager = CalendarPreferences.getInstance(activity);
		syncManager = AccountPrefs.getInstance(activity);
		titleEdit = (EditText) rootView.findViewById(R.id.et_countdown_title);
		// Safe this early because showKeyboard needs only titleEdit and handler, and handler is
		// set at construction.
		this.showKeyboard();

		timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_time_countdown);
		timeLayout.setOnClickListener(this);
		noticeLayout = (ViewGroup) rootView.findViewById(R.id.ll_select_notice_countdown);
		noticeLayout.setOnClickListener(this);
		replyLayout = (ViewGroup) rootView.findViewById(R.id.ll_select_reply_countdown);
		replyLayout.setOnClickListener(this);
		timeText = (TextView) rootView.findViewById(R.id.text_time_countdown);
		noticeText = (TextView) rootView.findViewById(R.id.text_notice_countdown);
		replyText = (TextView) rootView.findViewById(R.id.text_reply_countdown);
		this.remarkEdit = (EditText) rootView.findViewById(R.id.et_remark);
		gongNongText = (TextView) rootView.findViewById(R.id.tv_gongli_nongli);
		countdownLayout = (RelativeLayout) rootView.findViewById(R.id.countdown_layout);
		countdownLayout.setOnClickListener(this);
		// The countdown entry row is hidden while editing an existing record.
		countdownLayout.setVisibility(isEdit ? View.GONE : View.VISIBLE);
	}

	private void showDatePicker() {
		hideKeyboard();
		FestivalDateTimeDialog dateDialog = new FestivalDateTimeDialog(activity, true);
		dateDialog.bindBean(festivalBean, true, false, true, festivalData.isLeapMonth);
		dateDialog.setListener(new LunarDateCallback(this));
		dateDialog.selectTab(1);
		dateDialog.show();
	}

	private NoticeSelectDialog.ReminderListener notebookCallback = new AdvancesCallback(this);

	private void showNoticeDialog() {
		hideKeyboard();
		NoticeSelectDialog dialog = new NoticeSelectDialog(activity);
		dialog.setListener(notebookCallback);
		// With no reminder the dialog is seeded with -1. Negative advances are the no-reminder
		// value elsewhere in this code, for example in bindPreloadData and AdvanceCallbackAdapter.
		if (festivalBean.noticeType != 0) {
			dialog.setValues(false, festivalBean.advance, festivalData.advances, 1);
		} else {
			dialog.setValues(false, -1, new long[]{-1}, 1);
		}
		dialog.show();
	}

	private RepeatFestivalDialog.RepeatActionListener cycleCallback = new PickerCallback(this);

	private void showCycleDialog() {
		hideKeyboard();
		RepeatFestivalDialog dialog = new RepeatFestivalDialog(activity);
		dialog.setActionListener(cycleCallback);
		dialog.bindBean(festivalBean);
		dialog.show();
	}

	/**
	 * Returns the warning text, or "" when nothing would be lost. For a new entry it only checks
	 * whether the title is non-blank. For an existing one it checks whether any field's text
	 * differs from the snapshot.
	 */
	public String getExitWarning() {
		ViewUtils.hideSoftInput(titleEdit);
		if (dataId == -1) {
			if (!TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
				return activity.getString(R.string.lose_your_modify);
			}
		} else {
			if (!getInputText().equals(originalText)) {
				return activity.getString(R.string.lose_your_modify);
			}
		}
		return "";
	}

	public boolean isTitleEmpty() {
		return TextUtils.isEmpty(titleEdit.getText().toString().trim());
	}

	public void hideKeyboard() {
		ViewUtils.hideSoftInput(titleEdit);
	}

	/**
	 * Copies the form into the bean, inserts or updates it, then closes the activity. Returns the
	 * manager's result. flag is 5 for an insert and 6 for an update.
	 */
	public long save() {
		// These fields are set first, on both paths, before the form values are copied in.
		festivalBean.updateTime = System.currentTimeMillis();
		festivalBean.isSyn = 0;
		festivalBean.lineType = 2;
		if (dataId == -1) {
			festivalBean.flag = 5;
		} else {
			festivalBean.flag = 6;
		}
		festivalBean.festivalBean = festivalData;

		festivalBean.title = titleEdit.getText().toString().trim();
		festivalBean.note = remarkEdit.getText().toString().trim();
		Calendar eventTime = Calendar.getInstance();
		CnNongLiManager cnNongLiManager = new CnNongLiManager();
		// isNormal == 1 dates are used as-is, with the month shifted to Calendar's 0-based form.
		// Other dates go through nongliToGongli, which returns year, 1-based month and day. The
		// leap-month flag is copied into the bean on the way.
		if (festivalBean.isNormal == 1) {
			eventTime.set(festivalBean.year, festivalBean.month - 1, festivalBean.date, festivalBean.hour, festivalBean.minute);
		} else {
			int isLeapMonth = 0;
			if (festivalBean.festivalBean != null) {
				isLeapMonth = festivalBean.festivalBean.isLeapMonth;
				festivalBean.leapMonth = isLeapMonth;
			}
			long[] gongli_date = cnNongLiManager.nongliToGongli(festivalBean.year, festivalBean.month, festivalBean.date, isLeapMonth == 1);
			eventTime.set((int) gongli_date[0], (int) gongli_date[1] - 1, (int) gongli_date[2], festivalBean.hour, festivalBean.minute);
		}
		// time keeps the event moment itself. The n-prefixed fields below hold the moment the
		// reminder fires.
		this.festivalBean.time = eventTime.getTimeInMillis();
		// 减去提前提醒时间
		eventTime.setTimeInMillis(eventTime.getTimeInMillis() - festivalBean.advance * 1000);
		festivalBean.nyear = eventTime.get(Calendar.YEAR);
		festivalBean.nmonth = eventTime.get(Calendar.MONTH) + 1;
		festivalBean.ndate = eventTime.get(Calendar.DAY_OF_MONTH);
		festivalBean.nhour = eventTime.get(Calendar.HOUR_OF_DAY);
		festivalBean.nminute = eventTime.get(Calendar.MINUTE);
		festivalBean.subCatId = 1005;
		// Serialized after festivalData was attached above, so the reminder list is included.
		this.festivalBean.data = festivalBean.getFestivalDataStr();
		long result = 0;
		if (dataId == -1) {
			result = dataManager.insert(festivalBean);
			// The preload is cleared only when the write returned a positive result, so a failed
			// insert leaves it in place.
			if (result > 0 && isGuideAdd && SharedState.preloadData != null) {
				SharedState.preloadData = null;
			}
			// The insert result becomes the bean id before the new entry is opened. Passing 0 and
			// 0 to overridePendingTransition turns off the transition animation.
			festivalBean.id = (int) result;
			CalendarEntryActions action = new CalendarEntryActions(activity);
			action.viewEntry(festivalBean);
			getActivity().overridePendingTransition(0, 0);
		} else {
			result = dataManager.update(festivalBean);
			if (result > 0 && isGuideAdd && SharedState.preloadData != null) {
				SharedState.preloadData = null;
			}
			// The update path triggers a sync for this record instead of opening it.
			SyncManager.getInstance(activity).sync(festivalBean.id, festivalBean.flag, festivalBean.lineType, festivalBean.subCatId);
		}
		// Both paths report RESULT_OK and close the activity, whatever the write returned.
		activity.setResult(Activity.RESULT_OK);
		((EFragmentActivity) activity).exitActivity();
		StatisticsUtil.setStatInfo("click", -13021, 22, 0, "", "");
		return result;
	}

	public void showKeyboard() {
		if (titleEdit != null) {
			titleEdit.requestFocus();
			titleEdit.setSelection(titleEdit.getText().toString().trim().length());
			// The follow-up step runs on handler after 100 ms, once the focus request has been
			// handled.
			handler.postDelayed(new DelayedDismissRunnable(this), 100);
		}
	}

	/**
	 * Created with the fragment, before onCreateView, so initViews can post to it through
	 * showKeyboard.
	 */
	Handler handler = new NoticeMessageHandler(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == timeLayout) {
			ViewUtils.hideSoftInput(titleEdit);
			showDatePicker();
		} else if (v == this.noticeLayout) {
			showNoticeDialog();
		} else if (v == this.replyLayout) {
			showCycleDialog();
		} else if (v == countdownLayout) {
			// The click does nothing when no listener has been set, and no statistic is recorded
			// either.
			if (listener != null) {
				listener.onCountdownClick();
				StatisticsUtil.setStatInfo("click", -11101, 22, 0, "", "");
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and its data are built only once. On later calls the cached view is detached
		// from its old parent, because an Android view can have only one parent.
		if (rootView == null) {
			activity = getActivity();
			rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_add_countdown, null);
			readArguments();
			initViews();
			initData();
		} else {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Set by the host through setListener. It is notified when the countdown row is tapped.
	 */
	private CountdownListener listener;

	public interface CountdownListener {
		void onCountdownClick();
	}

	public void setListener(CountdownListener listener) {
		this.listener = listener;
	}

}
