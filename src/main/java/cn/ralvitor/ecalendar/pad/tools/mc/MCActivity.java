/*
 * Settings screen that loads a saved JSON config of cycle index, period index and last date, plus
 * a show-in-month flag and a list of reminder lead times, and shows them in text views, checkboxes
 * and four toggleable lead-time buttons. onCreate must set the layout, obtain settings, look up
 * views and fill them from stored data before attaching click listeners, because loading writes
 * into the looked-up views. The activity itself handles clicks on the four lead-time views. The
 * date, save, cycle, period and checkbox rows each get a separate listener object that is handed
 * this activity.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.wheel.DatePickerDialog;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCActivity extends EFragmentActivity implements View.OnClickListener {
	TextView cycleText;
	TextView periodText;
	TextView dateText;
	private Button saveButton;
	private LinearLayout cycleLayout;
	private LinearLayout periodLayout;
	private LinearLayout lastDateLayout;
	private LinearLayout showMonthLayout;
	private LinearLayout advanceLayout;
	LinearLayout advanceItemLayout;
	CheckBox showMonthCheck;
	CheckBox advanceCheck;
	/**
	 * Indexes into cycleNames and periodNames; loadData's default subtracts the helper's minimum,
	 * so index 0 corresponds to that minimum.
	 */
	int cycleIndex;
	int periodIndex;
	int currentYear;
	/**
	 * Kept 1-based, unlike Calendar.MONTH.
	 */
	int currentMonth;
	int currentDay;
	String[] cycleNames;
	String[] periodNames;
	DatePickerDialog numberWheel;
	ChooseNumberDialog dialogHelper;
	AppSettings settings;
	boolean fromResult = false;
	Activity activity;
	/**
	 * Indexed in step with advanceSelected and advanceOffsets: view i toggles lead time i.
	 */
	private TextView[] advanceViews = new TextView[4];
	/**
	 * Defaults to the same-day reminder only; replaced when stored lead-time data is a non-empty
	 * array.
	 */
	boolean[] advanceSelected = new boolean[] { true, false, false, false };

	private void initViews() {
		LinearLayout root = (LinearLayout) findViewById(R.id.root_layout);
		applyWindowStyle(root);

		cycleLayout = (LinearLayout) findViewById(R.id.ll_layout1);
		periodLayout = (LinearLayout) findViewById(R.id.ll_layout2);
		lastDateLayout = (LinearLayout) findViewById(R.id.ll_lastdate);
		cycleText = (TextView) findViewById(R.id.tv_textview1);
		periodText = (TextView) findViewById(R.id.tv_textview2);
		dateText = (TextView) findViewById(R.id.mc_d);
		saveButton = (Button) findViewById(R.id.mc_save);
		ViewUtils.applyButtonStyle(saveButton);

		ETIconButtonTextView btn = (ETIconButtonTextView) findViewById(R.id.button_back);
		btn.setOnClickListener(new FinishClickListener(this));
		ViewUtils.applyTheme(btn, this);
		TextView titleBtn = (TextView) findViewById(R.id.tv_title);
		ViewUtils.applyTheme(titleBtn, this);

		showMonthLayout = (LinearLayout) findViewById(R.id.ll_show_month);
		advanceLayout = (LinearLayout) findViewById(R.id.ll_alarm_advance);
		advanceItemLayout = (LinearLayout) findViewById(R.id.ll_advance_item_1);

		showMonthCheck = (CheckBox) findViewById(R.id.cb_show_month);
		advanceCheck = (CheckBox) findViewById(R.id.cb_advance);

		advanceViews[0] = (TextView) findViewById(R.id.tv_advance_1);
		advanceViews[1] = (TextView) findViewById(R.id.tv_advance_2);
		advanceViews[2] = (TextView) findViewById(R.id.tv_advance_3);
		advanceViews[3] = (TextView) findViewById(R.id.tv_advance_4);
	}

	// Reminder lead times in seconds: same day, one, two and three days ahead
	long advanceOffsets[] = new long[] { 0L, 86400L, 172800L, 259200L };

	private void loadData() {
		// Used when nothing is stored; subtracting the minimum turns a value into an index into
		// the name arrays.
		cycleIndex = PeriodAlarmHelper.defaultCycle - PeriodAlarmHelper.minCycle;
		periodIndex = PeriodAlarmHelper.defaultPeriod - PeriodAlarmHelper.minPeriod;
		Calendar calendar = Calendar.getInstance();
		String json = settings.getPeriodConfig();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				// Only the JSONObject constructor can throw here, so malformed text keeps all
				// defaults and today's date, while a well-formed object with a missing key yields
				// 0 for that key.
				cycleIndex = obj.optInt("cycle");
				periodIndex = obj.optInt("period");
				calendar.setTimeInMillis(obj.optLong("lastDate"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		dateText.setText(currentYear + "-" + ViewUtils.formatTwoDigits(currentMonth) + "-"
				+ ViewUtils.formatTwoDigits(currentDay));

		cycleNames = getResources().getStringArray(R.array.mc_a);
		periodNames = getResources().getStringArray(R.array.mc_b);
		// The stored indexes must lie within the resource arrays' lengths.
		cycleText.setText(cycleNames[cycleIndex]);
		periodText.setText(periodNames[periodIndex]);

		showMonthCheck.setChecked(calendarSettings.isMcShowMonth());
		advanceCheck.setChecked(calendarSettings.isMcAlarmAdvance());
		// The lead-time buttons are visible only while the advance checkbox is ticked.
		if (advanceCheck.isChecked()) {
			advanceItemLayout.setVisibility(View.VISIBLE);
		} else {
			advanceItemLayout.setVisibility(View.GONE);
		}
		String alarmJson = calendarSettings.getMcAlarmAdvanceData();
		if (!TextUtils.isEmpty(alarmJson)) {
			try {
				JSONArray array = new JSONArray(alarmJson);
				// Stored values are lead times in seconds; each match switches on its button and
				// unknown values are ignored. For example, [86400, 259200] selects buttons 1 and 3
				// only, while an empty array keeps the default.
				if (array.length() > 0) {
					advanceSelected = new boolean[] { false, false, false, false };
					for (int i = 0; i < array.length(); i++) {
						if (array.optLong(i) == advanceOffsets[0]) {
							advanceSelected[0] = true;
						} else if (array.optLong(i) == advanceOffsets[1]) {
							advanceSelected[1] = true;
						} else if (array.optLong(i) == advanceOffsets[2]) {
							advanceSelected[2] = true;
						} else if (array.optLong(i) == advanceOffsets[3]) {
							advanceSelected[3] = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Every lead-time view routes its clicks to onClick. Selected views get the selected
		// style, and the others get gray text and a gray background.
		for (int i = 0; i < advanceViews.length; i++) {
			advanceViews[i].setOnClickListener(this);
			if (advanceSelected[i]) {
				ViewUtils.setSelectedStyle(advanceViews[i]);
			} else {
				advanceViews[i].setTextColor(getResources().getColor(R.color.gray2));
				ViewUtils.setStateBackground(advanceViews[i], 1, getResources().getColor(R.color.gray2), getResources()
						.getColor(R.color.gray2), -1, -1, ViewUtils.dip2px(ApplicationManager.context, 2.0F), ViewUtils
						.dip2px(ApplicationManager.context, 2.0F), ViewUtils.dip2px(ApplicationManager.context, 2.0F), ViewUtils
						.dip2px(ApplicationManager.context, 2.0F));
			}
		}
	}

	private void bindListeners() {
		lastDateLayout.setOnClickListener(new DatePickerClickListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));
		cycleLayout.setOnClickListener(new CycleClickListener(this));
		periodLayout.setOnClickListener(new PeriodClickListener(this));
		showMonthLayout.setOnClickListener(new CheckToggleClickListener(this));
		advanceLayout.setOnClickListener(new CheckToggleListener(this));
	}

	/**
	 * Only the four lead-time views use this listener, and the loop finds the tapped one by
	 * identity. Selecting is always allowed, but deselecting is allowed only while another stays
	 * on. For example, with only button 0 on, tapping it shows the limit toast and leaves it on;
	 * with buttons 0 and 2 on, tapping 0 turns it off.
	 */
	@Override
	public void onClick(View v) {
		for (int i = 0; i < advanceViews.length; i++) {
			TextView view = advanceViews[i];
			if (v == view) {
				// At least one lead time must stay selected
				if (!advanceSelected[i] || isAnyOtherAdvanceSelected(i)) {
					advanceSelected[i] = !advanceSelected[i];
					if (advanceSelected[i]) {
						ViewUtils.setSelectedStyle(advanceViews[i]);
					} else {
						advanceViews[i].setTextColor(getResources().getColor(R.color.gray2));
						ViewUtils.setStateBackground(advanceViews[i], 1, getResources().getColor(R.color.gray2),
								getResources().getColor(R.color.gray2), -1, -1, ViewUtils.dip2px(
										ApplicationManager.context, 2.0F), ViewUtils.dip2px(ApplicationManager.context, 2.0F), ViewUtils
										.dip2px(ApplicationManager.context, 2.0F), ViewUtils.dip2px(ApplicationManager.context, 2.0F));
					}
				} else {
					ViewUtils.showToast(getApplicationContext(), R.string.mc_advance_time_limited);
				}
				// A view matches at most one slot, so the search stops once it is handled.
				return;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mc);
		// Read from the launching intent; false when the extra is absent.
		fromResult = getIntent().getBooleanExtra("fromResult", false);
		activity = this;
		// Must be set before loadData, which reads the stored config through it.
		settings = AppSettings.getInstance(this);
		initViews();
		loadData();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page view each time the screen comes back to the foreground.
		StatisticsUtil.recordStat("page_view", -1522L, 2, 0, "", "");
	}

	/**
	 * Returns true if any slot other than currentIndex is selected, which keeps the last remaining
	 * lead time from being turned off.
	 */
	private boolean isAnyOtherAdvanceSelected(int currentIndex) {
		for (int i = 0; i < advanceSelected.length; i++) {
			if (currentIndex == i) {
				continue;
			}
			if (advanceSelected[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the current instant with the given date at the current time of day; month is
	 * 1-based. Because the time fields are kept, today gives equal millis and counts as passed.
	 * For example, yesterday returns true and tomorrow returns false.
	 */
	final boolean isDatePassed(int year, int month, int day) {
		Calendar now = Calendar.getInstance();
		long nowMillis = now.getTimeInMillis();
		now.set(Calendar.YEAR, year);
		now.set(Calendar.MONTH, month - 1);
		now.set(Calendar.DAY_OF_MONTH, day);
		return nowMillis >= now.getTimeInMillis();
	}
}
