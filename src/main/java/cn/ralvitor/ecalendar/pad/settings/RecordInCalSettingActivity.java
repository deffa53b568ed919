/*
 * Settings page that chooses which of three record kinds appear in the calendar, behind a master
 * switch. The master flag decides whether the three row checkboxes are visible and whether their
 * titles are black or gray. Each row toggles its own flag, keyed 94, 95 and 96 for rows one to
 * three. Every change is written to AppSettings at once, followed by setting
 * ECalendarFragment.dataChanged and sending the month-widget update broadcast. The on-screen back
 * button and the hardware back key both leave through exitActivity.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.ECalendarFragment;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class RecordInCalSettingActivity extends EFragmentActivity implements
		OnClickListener {

	private LinearLayout itemsLayout;
	private View item1Layout, item2Layout, item3Layout;// 日程、笔记、假日
	private RelativeLayout showInCalLayout;
	private ImageView showInCalIcon;// 显示系统日历开关
	/**
	 * Indexed 0 to 2 in row order, matching titleTexts and the keys 94, 95 and 96.
	 */
	private ImageView[] checkIcons;
	private TextView[] titleTexts;
	private ETIconButtonTextView backButton;
	/**
	 * Fetched again at the start of every onClick before any flag is read.
	 */
	private AppSettings calendarPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_record_in_cal_setting);

        rootLayout = (LinearLayout) findViewById(R.id.LinearLayout_root);
        setupRootView(rootLayout);

		initViews();
	}

	private LinearLayout rootLayout;

	private void initViews() {
		calendarPrefs = AppSettings.getInstance(ApplicationManager.appContext);
		itemsLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		item1Layout = findViewById(R.id.layout_item_1);
		item2Layout = findViewById(R.id.layout_item_2);
		item3Layout = findViewById(R.id.layout_item_3);

		showInCalLayout = (RelativeLayout) findViewById(R.id.linearLayout_settings_syscalendarbutton);
		showInCalIcon = (ImageView) findViewById(R.id.iv_record_show_in_cal);

		backButton = (ETIconButtonTextView) findViewById(R.id.button_back);
		item1Layout.setOnClickListener(this);
		item2Layout.setOnClickListener(this);
		item3Layout.setOnClickListener(this);
		showInCalLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

		checkIcons = new ImageView[3];
		checkIcons[0] = (ImageView) item1Layout.findViewById(R.id.iv_check);
		checkIcons[1] = (ImageView) item2Layout.findViewById(R.id.iv_check);
		checkIcons[2] = (ImageView) item3Layout.findViewById(R.id.iv_check);
		titleTexts = new TextView[3];
		titleTexts[0] = (TextView) item1Layout.findViewById(R.id.tv_title);
		titleTexts[1] = (TextView) item2Layout.findViewById(R.id.tv_title);
		titleTexts[2] = (TextView) item3Layout.findViewById(R.id.tv_title);
		titleTexts[0].setText(R.string.task_str);
		titleTexts[1].setText(R.string.note_str);
		titleTexts[2].setText(R.string.fes_str);
		// Only the third row's description line is made visible here.
		TextView tv3 = (TextView) item3Layout.findViewById(R.id.tv_des);
		tv3.setVisibility(View.VISIBLE);
		tv3.setText(R.string.record_show_in_cal_tip0);

		// The master flag is applied to the rows here and again in onClick with the same rules:
		// visible checkboxes and black titles when it is on, hidden checkboxes and gray titles
		// when it is off. A change to one place must be mirrored in the other.
		boolean showInCal = calendarPrefs.isRecordShowInCal();
		showInCalIcon.setImageResource(showInCal ? R.drawable.check_true
				: R.drawable.check_false);
		// Row checkbox images are set even when the master switch is off, so the saved choices
		// reappear unchanged once it is turned back on.
		checkIcons[0].setImageResource(calendarPrefs.isShowInCal(94) ? R.drawable.check_box_sel : R.drawable.check_box_bg);
		checkIcons[1].setImageResource(calendarPrefs.isShowInCal(95) ? R.drawable.check_box_sel : R.drawable.check_box_bg);
		checkIcons[2].setImageResource(calendarPrefs.isShowInCal(96) ? R.drawable.check_box_sel : R.drawable.check_box_bg);
		for (int i = 0; i < 3; i++) {
			checkIcons[i].setVisibility(showInCal ? View.VISIBLE : View.GONE);
			titleTexts[i].setTextColor(ApplicationManager.appContext.getResources()
					.getColor(showInCal ? R.color.black : R.color.gray3));
		}

		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme((TextView)findViewById(R.id.textView1), this);
	}

	@Override
	public void onClick(View v) {
		calendarPrefs = AppSettings.getInstance(ApplicationManager.appContext);
		if (v == backButton) {
			exitActivity();
		} else if (v == showInCalLayout) {
			// Only the master flag is flipped; the row flags are left alone, so switching it off
			// and on again restores the earlier row choices.
			boolean selected = !calendarPrefs.isRecordShowInCal();
			calendarPrefs.setRecordShowInCal(selected);
			showInCalIcon.setImageResource(selected ? R.drawable.check_true
					: R.drawable.check_false);
			for (int i = 0; i < 3; i++) {
				checkIcons[i].setVisibility(selected ? View.VISIBLE : View.GONE);
				titleTexts[i].setTextColor(ApplicationManager.appContext.getResources().getColor(selected ? R.color.black : R.color.gray3));
			}


			// The master toggle sends the same broadcast and sets the same dataChanged flag as
			// each row toggle.
			BroadcastUtils.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
			ECalendarFragment.dataChanged = true;
		} else if (v == item1Layout) {
			// Each row toggle reads the stored flag, inverts it, updates the icon and writes the
			// new value back. For example, if key 94 is stored true, selected becomes false, the
			// icon becomes check_box_bg and false is saved. Rows keep their click listeners while
			// the master is off, so a tap still flips the hidden flag.
			boolean selected = !calendarPrefs.isShowInCal(94);
			checkIcons[0].setImageResource(selected ? R.drawable.check_box_sel : R.drawable.check_box_bg);
			calendarPrefs.setShowInCal(94, selected);
			ECalendarFragment.dataChanged = true;
			BroadcastUtils.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
		} else if (v == item2Layout) {
			boolean selected = !calendarPrefs.isShowInCal(95);
			checkIcons[1].setImageResource(selected ? R.drawable.check_box_sel : R.drawable.check_box_bg);
			calendarPrefs.setShowInCal(95, selected);
			ECalendarFragment.dataChanged = true;
			BroadcastUtils.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
		} else if (v == item3Layout) {
			boolean selected = !calendarPrefs.isShowInCal(96);
			checkIcons[2].setImageResource(selected ? R.drawable.check_box_sel : R.drawable.check_box_bg);
			calendarPrefs.setShowInCal(96, selected);
			ECalendarFragment.dataChanged = true;
			BroadcastUtils.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through exitActivity, the same as the back button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitActivity();
		}
		// super still runs after exitActivity, so the key press also gets the base class's default
		// handling.
		return super.onKeyDown(keyCode, event);
	}

}
