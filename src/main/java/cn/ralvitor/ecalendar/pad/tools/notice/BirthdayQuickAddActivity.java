/*
 * Lets the user save up to four birthday reminders in a row, one per tab: self, mother, father and
 * friend. initData builds one festival bean per tab with defaults, and initViews binds the tab
 * views and an inline date picker, then selects tab 0. selectTab fills the title, phone and date
 * inputs from the selected bean, and readInputs copies them back, so the inputs must be read
 * before selectedIndex changes. The done button checks the phone, saves the bean through the
 * database and sync managers, marks the tab done and moves to the next unsaved tab, finishing once
 * all four are saved. On tabs 1 to 3 a contact picker can fill in the phone.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.view.helper.HeaderAlphaUtil;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestival4BirBean;
import cn.ralvitor.ecalendar.pad.tools.task.SelectContactActivity;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayQuickAddActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Built on the first info tap and reused on later taps.
     */
    private ConfirmDialog pendingDialog;
    /**
     * The tab arrays share one index: 0 self, 1 mom, 2 father, 3 friend, in the same order as the
     * id arrays and tabNames.
     */
    private TextView[] tabTexts = new TextView[4];
    RelativeLayout[] tabLayouts = new RelativeLayout[4];
    private ImageView[] tabImages = new ImageView[4];
    private TextView backButton;
    private EditText titleEdit;
    private EditText phoneEdit;
    private Button doneButton;
    private TextView importContactText;
    Context appContext;
    private ImageView topImage;
    /**
     * True once a tab's festival has been saved; saved tabs are dimmed and skipped when the next
     * tab is chosen.
     */
    Boolean[] tabDone = new Boolean[] {Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false)};
    private int[] tabTextIds = new int[] {R.id.tv_self, R.id.tv_mom, R.id.tv_father, R.id.tv_friend};
	private int[] tabLayoutIds = new int[] {R.id.rl_self, R.id.rl_mom, R.id.rl_father, R.id.rl_friend};
	private int[] tabImageIds = new int[] {R.id.image_self_select, R.id.image_mom_select, R.id.image_father_select, R.id.image_friend_select};
    /**
     * One editable bean per tab, created by initData; the inputs are written into the bean at
     * selectedIndex.
     */
    EcalendarTableDataFestivalBean[] festivals = new EcalendarTableDataFestivalBean[4];
    /**
     * Default titles, also used as the done button suffix; fixDefaultName compares titles against
     * them to detect an untouched title.
     */
    private String[] tabNames = new String[] {"我的生日", "妈妈的生日", "爸爸的生日", "朋友的生日"};
    int selectedIndex = 0;
    /**
     * Its content view is embedded in fl_content rather than shown as a dialog; selectTab loads
     * the selected festival into it and readInputs reads its values back.
     */
    private DatePickerDialog datePicker;
    private ImageView infoImage;
    ConfirmDialog infoDialog;
    Activity activity;
    private FrameLayout contentLayout;

	/**
	 * Every bean starts at today's month and day, the current hour, minute 0, no advance and
	 * reminder offsets of 0 and 86400 seconds. Title, year and role fields are then overridden per
	 * tab, and the title starts as the tab name.
	 */
	private void initData() {
    	for (int i = 0; i < 4; ++i) {
    		festivals[i] = new EcalendarTableDataFestivalBean();
    		festivals[i].birthdayBean = new DataFestival4BirBean();
    		festivals[0].isNormal = 1;
    		// 取得当前的日期
    		Calendar calendar = Calendar.getInstance();
			festivals[i].year = calendar.get(Calendar.YEAR);
			festivals[i].month = calendar.get(Calendar.MONTH) + 1;
			festivals[i].date = calendar.get(Calendar.DAY_OF_MONTH);
			festivals[i].hour = calendar.get(Calendar.HOUR_OF_DAY);
			festivals[i].minute = 0;
			festivals[i].advance = 0;
			festivals[i].birthdayBean.advances = new long[] {0, 24 * 3600};
		}
    	// 只改变需要改变的属性
    	festivals[0].title = tabNames[0];
    	festivals[0].year = 1987;
    	festivals[0].birthdayBean.role.relation_desc = "自己";
    	festivals[1].title = tabNames[1];
    	festivals[1].year = 1960;
    	festivals[1].birthdayBean.role.relation_desc = "妈妈";
    	festivals[1].birthdayBean.role.sex = 0;
    	festivals[2].title = tabNames[2];
    	festivals[2].year = 1960;
    	festivals[2].birthdayBean.role.relation_desc = "爸爸";
    	festivals[2].birthdayBean.role.sex = 1;
    	festivals[3].title = tabNames[3];
    	festivals[3].year = 1987;
    	festivals[3].birthdayBean.role.relation_desc = "朋友";
	}

	/**
	 * Must run after initData, because the final selectTab(0) fills the inputs from festivals[0].
	 */
	private void initViews() {
		ViewGroup rlRoot2 = (ViewGroup)findViewById(R.id.rl_root2);
		applyFitsSystemWindows(rlRoot2);
		rlRoot2.setOnTouchListener(new QuickAddTouchListener(this));

		titleEdit = (EditText)findViewById(R.id.et_title);
		phoneEdit = (EditText)findViewById(R.id.et_phone);

		backButton = (TextView)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		topImage = (ImageView) findViewById(R.id.iv_top);
		// The top image height is 7/15 of the screen width, with the product taken before
		// dividing; for example, 1500 px wide gives 700 px.
		topImage.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.screenWidth, AppConfig.screenWidth * 1 * 7 / 15));

		doneButton = (Button) findViewById(R.id.btn_done);
		doneButton.setOnClickListener(this);
		ViewUtils.setRoundBackground(doneButton, 1, AppConfig.themeColor, AppConfig.themeColor, AppConfig.themeColor, AppConfig.themeColor, ViewUtils.dip2px(appContext, 4.0f));
		doneButton.setTextColor(Color.WHITE);

		// Each tab layout's tag holds its index, which is what the BirthdayItemClickListener
		// receives on a tap.
		for (int i = 0; i < tabLayoutIds.length; ++i) {
			tabTexts[i] = (TextView) findViewById(tabTextIds[i]);
			tabImages[i] = (ImageView) findViewById(tabImageIds[i]);
			tabLayouts[i] = (RelativeLayout) findViewById(tabLayoutIds[i]);
			tabLayouts[i].setTag(i);
			tabLayouts[i].setOnClickListener(new BirthdayItemClickListener(this));
		}

		// The picker's view is added to fl_content so the date controls sit inline with the form.
		datePicker = new DatePickerDialog(activity, false, true, false, true, 2000, 1, 1);
		contentLayout = (FrameLayout) findViewById(R.id.fl_content);
		View datePickerView = datePicker.getContentView();
		contentLayout.addView(datePickerView);

		infoImage = (ImageView) findViewById(R.id.view_info);
		infoImage.setImageBitmap(ViewUtils.tintBitmap(ViewUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.red_question)),
			AppConfig.themeColor));
		infoImage.setOnClickListener(this);

		importContactText = (TextView)findViewById(R.id.tv_import_contact);
		int buttonRadius = ViewUtils.dip2px(ApplicationManager.appContext, 3.0f);
		ViewUtils.setStateBackground(importContactText, 1, AppConfig.accentColor, AppConfig.accentColor, Color.WHITE, Color.WHITE, buttonRadius, buttonRadius, buttonRadius, buttonRadius);
		importContactText.setTextColor(AppConfig.accentColor);
		importContactText.setOnClickListener(this);

		selectTab(0);
	}

	/**
	 * Replaces an untouched default title such as 妈妈的生日 with the short relation name 妈妈, and keeps
	 * any title the user typed. It must run after readInputs so that it sees the typed title.
	 */
	final void fixDefaultName() {
		switch (selectedIndex) {
		case 0:
			if (festivals[0].title.equals(tabNames[0]))
				festivals[0].title = "我";
			break;
		case 1:
			if (festivals[1].title.equals(tabNames[1]))
				festivals[1].title = "妈妈";
			break;
		case 2:
			if (festivals[2].title.equals(tabNames[2]))
				festivals[2].title = "爸爸";
			break;
		case 3:
			if (festivals[3].title.equals(tabNames[3]))
				festivals[3].title = "朋友";
			break;
		}
	}

	/**
	 * The selected tab gets dark text and the selected image. The others get grey text and alpha
	 * 0.6 if saved or 1.0 if not. For an index below 4 it labels the done button and loads the
	 * inputs and the picker from that tab's festival. It does not read the old tab's inputs, so
	 * callers run readInputs first.
	 */
	final void selectTab(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		for (int i = 0; i < tabLayouts.length; ++i) {
			RelativeLayout tabLayout = tabLayouts[i];
			TextView tabText = tabTexts[i];
			ImageView tabImage = tabImages[i];
			if (this.selectedIndex == i) {
				tabText.setTextColor(appContext.getResources().getColor(R.color.color_222222));
				tabImage.setImageResource(R.drawable.btn_guide_selected);
			}
			else {
				tabText.setTextColor(appContext.getResources().getColor(R.color.color_999999));
				tabImage.setImageResource(R.drawable.btn_guide_notselected);
				if (tabDone[i])
					HeaderAlphaUtil.setAlpha(tabLayout, 0.6f);
				else
					HeaderAlphaUtil.setAlpha(tabLayout, 1.0f);
			}
		}
		// 填充控制
		if (this.selectedIndex < 4) {
			doneButton.setText(activity.getString(R.string.note_save) + tabNames[this.selectedIndex]);
			fillInputs(festivals[this.selectedIndex]);
			datePicker.setFestival(festivals[this.selectedIndex]);
		}
		// Tab 0 shows the phone-usage info icon, and every other tab shows the import-contact
		// button instead.
		if (this.selectedIndex == 0) {
			infoImage.setVisibility(View.VISIBLE);
			importContactText.setVisibility(View.GONE);
		}
		else {
			infoImage.setVisibility(View.GONE);
			importContactText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2001 is the request code pickContact uses; the picker returns the contacts as a JSON
		// array string.
		if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
			String contacts = data.getStringExtra("contacts");
			try {
				JSONArray jsonArray = new JSONArray(contacts);

				// Returns without changes when selectedIndex is not one of the four tabs.
				int contactLen = this.selectedIndex;
				if (contactLen >= 4)
					return;
				EcalendarTableDataFestivalBean festival = festivals[this.selectedIndex];
				festival.birthdayBean.peoples.clear();

				// Only the first element of the returned array is read; an empty array clears the
				// role phone.
				contactLen = jsonArray.length();
				if (contactLen > 0) {
					try {
						JSONObject jsonobject = null;
						jsonobject = jsonArray.getJSONObject(0);

						if (jsonobject.has("icon"))
							festival.birthdayBean.peoples.icon = jsonobject
									.optString("icon");
						// A picked phone is also formatted into role.phone, which is the value the
						// phone input shows.
						if (jsonobject.has("phone")) {
							festival.birthdayBean.peoples.phone = jsonobject
									.optString("phone");
							// 把号码同步上去
							festival.birthdayBean.role.phone = ViewUtils.formatPhoneNumber(festival.birthdayBean.peoples.phone);
						}
						if (jsonobject.has("name"))
							festival.birthdayBean.peoples.name = jsonobject.optString("name");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					festival.birthdayBean.role.phone = "";
				}

				// Both inputs are refreshed from the bean, so the title field shows the bean's
				// stored title.
				fillInputs(festival);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// An empty phone is allowed. A non-empty one must pass isPhoneNumber, otherwise the field
		// is highlighted with the cursor at its end and nothing is saved.
		case R.id.btn_done: {
			// 先检查合法性
			String phoneNumberText = phoneEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(phoneNumberText)) {
				if (!ViewUtils.isPhoneNumber(phoneNumberText)) {
					ViewUtils.highlightError(phoneEdit);
					phoneEdit.setSelection(phoneNumberText.length());
					ViewUtils.showToast(appContext, R.string.phone_invalid);
					return;
				}
			}
			// 保存当前的
			readInputs(festivals[selectedIndex]);
			// Order matters: readInputs stores the typed values, fixDefaultName then shortens an
			// untouched title, and only then is the bean saved.
			fixDefaultName();
			saveFestival(festivals[selectedIndex]);
			tabDone[selectedIndex] = true;
			HeaderAlphaUtil.setAlpha(tabLayouts[selectedIndex], 0.4f);
			// 切换到下一个未填。
			int foundIndex = -1;
			// Checks the other tabs in a circle, starting after selectedIndex. For example, with
			// selectedIndex 2 it checks 3, 0 and then 1, and picks the first unsaved one.
			for (int i = 1; i < tabDone.length; ++i) {
				int idx = (selectedIndex + i) % tabDone.length;
				if (!tabDone[idx]) {
					foundIndex = idx;
					break;
				}
			}
			// foundIndex stays -1 only when every tab is saved, and then the activity closes.
			if (foundIndex >= 0) {
				selectedIndex = foundIndex;
				selectTab(selectedIndex);
			}
			else {
				// 没有了，退出
				activity.finish();
			}
			break;
		}
		case R.id.view_info: {
			if (pendingDialog == null) {
				pendingDialog = new ConfirmDialog(activity);
				pendingDialog.setTitleText(appContext.getString(R.string.phone_usage_title));
				pendingDialog.setMessageText(appContext.getString(R.string.phone_usage_content));
				pendingDialog.setPositiveButton(appContext.getString(R.string.btn_ok), null);
			}
			pendingDialog.show();
			break;
		}
		case R.id.tv_import_contact:
			// Starts the contact picker for the current tab; the result arrives in
			// onActivityResult.
			pickContact(festivals[selectedIndex]);
			break;
		}
	}

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();
		setContentView(R.layout.activity_birth_quick_add);

		// 初始化数据
		initData();
		// 初始化界面
		initViews();
	}

    /**
     * Compares the trimmed title, the phone and the picker's first four values (isNormal, year,
     * month, date) with the bean, returning true at the first difference; hour and minute are not
     * compared.
     */
    boolean isChanged(EcalendarTableDataFestivalBean festival) {
    	String title = titleEdit.getText().toString().trim();
    	if (!festival.title.equals(title))
    		return true;
    	String phone = phoneEdit.getText().toString().trim();
    	if (!festival.birthdayBean.role.phone.equals(phone))
    		return true;
    	int[] birData = datePicker.getValues();
    	if (festival.isNormal != birData[0])
    		return true;
    	if (festival.year != birData[1])
    		return true;
    	if (festival.month != birData[2])
    		return true;
    	if (festival.date != birData[3])
    		return true;
    	return false;
    }

    /**
     * Puts the cursor at the end of each text. Only the title and phone are set here; the date is
     * set through datePicker.setFestival.
     */
    private void fillInputs(EcalendarTableDataFestivalBean festival) {
		titleEdit.setText(festival.title);
		titleEdit.setSelection(festival.title.length());
		phoneEdit.setText(festival.birthdayBean.role.phone);
		phoneEdit.setSelection(festival.birthdayBean.role.phone.length());
	}

	/**
	 * Copies the trimmed inputs and the picker's four values back into the bean; it must run
	 * before the selected tab changes or the edits are lost.
	 */
	final void readInputs(EcalendarTableDataFestivalBean festival) {
    	festival.title = titleEdit.getText().toString().trim();
    	festival.birthdayBean.role.phone = phoneEdit.getText().toString().trim();
    	// When a picked contact phone exists and differs from the typed phone, the contact phone
    	// is stored again in its formatted form.
    	if (!TextUtils.isEmpty(festival.birthdayBean.peoples.phone) &&
    			!festival.birthdayBean.role.phone.equals(ViewUtils.formatPhoneNumber(festival.birthdayBean.peoples.phone)))
    		festival.birthdayBean.peoples.phone = ViewUtils.formatPhoneNumber(festival.birthdayBean.peoples.phone);
    	int[] birData = datePicker.getValues();
    	festival.isNormal = birData[0];
    	festival.year = birData[1];
    	festival.month = birData[2];
    	festival.date = birData[3];
    }

    /**
     * With a preset contact phone, the contact goes to the picker as a one-element JSON array;
     * otherwise an empty string is sent. Category 1003 matches the subCatId saveFestival stores.
     */
    private void pickContact(EcalendarTableDataFestivalBean festival) {
		Intent intent;
		// 是否有预设的数据。
		boolean hasPreset = false;
		// A preset requires a birthday bean and a contact with a non-empty phone.
		if (festival.birthdayBean != null && festival.birthdayBean.peoples != null
				&& !TextUtils.isEmpty(festival.birthdayBean.peoples.phone)) {
			hasPreset = true;
		}
		if (!hasPreset) {
			intent = new Intent(activity, SelectContactActivity.class);
			intent.putExtra("catid", "1003");
			intent.putExtra("contacts", "");
			startActivityForResult(intent, 2001);
		} else {
			intent = new Intent(activity, SelectContactActivity.class);
			JSONArray jdata = new JSONArray();
			if (festival.birthdayBean.peoples != null) {
				JSONObject data = new JSONObject();
				try {
					data.put("name", festival.birthdayBean.peoples.name);
					data.put("icon", festival.birthdayBean.peoples.icon);
					data.put("phone", festival.birthdayBean.peoples.phone);
					data.put("email", festival.birthdayBean.peoples.email);
					jdata.put(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			intent.putExtra("contacts", jdata.toString());
			intent.putExtra("catid", "1003");
			startActivityForResult(intent, 2001);
		}
	}

	/**
	 * Inserts the festival with line type 2, flag 5 and sub-category 1003. The reminder is the
	 * event time minus advanceSeconds; for example, 09:00 on the 10th with 86400 gives 09:00 on
	 * the 9th.
	 */
	public long saveFestival(EcalendarTableDataFestivalBean festival) {
    	Calendar calendar = Calendar.getInstance();
    	festival.updateTime = System.currentTimeMillis();
		festival.isSyn = 0;
		festival.lineType = 2; // 类型
		festival.flag = 5;
		// The bean's month is 1-based and is converted to Calendar's 0-based month. Seconds and
		// milliseconds keep the values from getInstance.
		calendar.set(festival.year, festival.month - 1, festival.date, festival.hour, festival.minute);
		// 日期
		festival.time = calendar.getTimeInMillis();
		// 提醒时间
		calendar.setTimeInMillis(calendar.getTimeInMillis() - (1000 * festival.advance));
		// The n* fields take the moment after the advance is subtracted, which is the reminder
		// time rather than the birthday itself.
		festival.nyear = calendar.get(Calendar.YEAR);
		festival.nmonth = calendar.get(Calendar.MONTH) + 1;
		festival.ndate = calendar.get(Calendar.DAY_OF_MONTH);
		festival.nhour = calendar.get(Calendar.HOUR_OF_DAY);
		festival.nminute = calendar.get(Calendar.MINUTE);
		festival.isRing = 1;
		festival.doneState = 0;
		festival.subCatId = 1003;
		// The data string is built after every field above is set, so it includes them.
		festival.data = festival.getFestivalDataStr();
		long l = CalendarDbManager.getInstance(appContext).insert(festival);
		// isSyn 0 and this notification follow the insert.
		SyncManager.getInstance(activity).sync(festival.id, festival.flag, festival.lineType, festival.subCatId);
		return l;
	}

	@Override
	protected boolean useTransparentStatusBar() {
		return true;
	}

}
