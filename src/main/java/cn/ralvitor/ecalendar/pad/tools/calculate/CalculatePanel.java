/*
 * Builds a three-tab date calculator view. One tab counts the days between two dates, one adds or
 * subtracts a day count from a date, and one converts between Gregorian and lunar dates. The
 * constructor inflates the layout and wires every clickable row and button to onClick, which
 * either opens a DatePickerDialog seeded from that tab's DateInfo or runs the matching show/update
 * method. Lunar dates are turned into Gregorian ones through a lazily created CnNongLiManager
 * before any Calendar arithmetic. Results go straight into the inflated TextViews, and the
 * computed date can be handed to UGCDataAddActivity.
 */
package cn.ralvitor.ecalendar.pad.tools.calculate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AlmanacBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.pad.tools.wheel.DatePickerDialog;
import cn.ralvitor.padcalendar.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class CalculatePanel implements View.OnClickListener {
	private Activity mContext;
	private View mView;
	/**
	 * Created on first use by the conversion paths that check it for null, then reused for every
	 * later conversion.
	 */
	CnNongLiManager mManager;
	
	/**
	 * Gregorian date of the last countdown result that passed the year-range check; it stays 0
	 * until one does and is what the tv_new_add click sends on.
	 */
	private int mResultYear, mResultMonth, mResultDate;
	
	// 间隔
	private LinearLayout mIntervalLayout;
	private RelativeLayout mIntervalStartLayout;
	private RelativeLayout mIntervalEndLayout;
	TextView mIntervalStartText;
	TextView mIntervalEndText;
	private TextView mIntervalResultText;
	private Button mIntervalQueryButton;
	
	// 推算
	private LinearLayout mCountdownLayout;
	private RelativeLayout mCountdownStartLayout;
	TextView mCountdownStartText;
	private EditText mDayCountEdit;
	private RadioButton mAfterRadio;
	private RadioButton mBeforeRadio;
	private Button mCountdownButton;
	
	private ConstraintLayout mCountdownResultLayout;
	private TextView mSolarYearMonthText;
	private TextView mSolarDayText;
	private TextView mLunarYearText;
	private TextView mLunarMonthAndDayText;
	private TextView mDayAfterText;
	private TextView mLunarMonthText;
	private TextView mYiText;
	private TextView mJiText;
	private TextView mNewAddText;
	
	// 阴阳
	private LinearLayout mYinyangLayout;
	private RelativeLayout mYinyangStartLayout;
	private RadioGroup mYinyangRadioGroup;
	RadioButton mYinyangSolarRadio;
	RadioButton mYinyangLunarRadio;
	TextView mYinyangStartText;
	private Button mYinyangQueryButton;
	
	private ConstraintLayout mYinyangResultLayout;
	private TextView mYinyangWeekText;
	private TextView mYinyangResultText;
	private TextView mNewAddYinyangText;
	
	// variable
	boolean mIntervalQueried = false;
	/**
	 * Each tab's currently picked date: seeded with today in initViews, read by the query methods,
	 * and used to seed the next picker dialog for that row.
	 */
	DateInfo mIntervalStart, mIntervalEnd;
	DateInfo mCountdownDate;
	DateInfo mYinyangDate;
	/**
	 * Only one picker is kept at a time; onClick refuses to open another while this one is
	 * showing.
	 */
	DatePickerDialog mDatePickerDialog;
	
	public CalculatePanel(Activity context) {
		mContext = context;
		// Inflated with no parent, so the caller must add getView() to its own container.
		mView = LayoutInflater.from(mContext).inflate(R.layout.calculate_view, null);
		initViews();
	}

	//////////////////////////////////////layout initials/////////////////////////////////////////////////
	private void initViews() {
		
		mIntervalLayout = (LinearLayout) mView.findViewById(R.id.linearLayout_jiange);
		mIntervalStartLayout = (RelativeLayout) mView.findViewById(R.id.rl_jiange_start);
		mIntervalEndLayout = (RelativeLayout) mView.findViewById(R.id.rl_jiange_end);
		mIntervalStartLayout.setOnClickListener(this);
		mIntervalEndLayout.setOnClickListener(this);
		mIntervalStartText = (TextView) mView.findViewById(R.id.textView_jiange_start);
		mIntervalEndText = (TextView) mView.findViewById(R.id.textView_jiange_end);
		mIntervalResultText = (TextView) mView.findViewById(R.id.textView_jiange_result);
		mIntervalQueryButton = (Button) mView.findViewById(R.id.button2);
		mIntervalQueryButton.setOnClickListener(this);
		
		mIntervalStart = new DateInfo(mContext);
		mIntervalEnd = new DateInfo(mContext);
		mIntervalStart.setToday();
		mIntervalEnd.setToday();
		mIntervalStartText.setText(mIntervalStart.getDisplayText());
		mIntervalEndText.setText(mIntervalEnd.getDisplayText());
		// The interval result stays hidden until the first query makes it visible.
		mIntervalResultText.setText("");
		mIntervalResultText.setVisibility(View.GONE);
		
		mCountdownLayout = (LinearLayout) mView.findViewById(R.id.linearLayout_tuisuan);
		mCountdownStartLayout = (RelativeLayout) mView.findViewById(R.id.rl_tuisuan_start);
		mCountdownStartLayout.setOnClickListener(this);
		mCountdownStartText = (TextView) mView.findViewById(R.id.textView_tuisuan_start);
		// editText1 holds the day count, radio0 means after and radio1 means before the start
		// date.
		mDayCountEdit = (EditText) mView.findViewById(R.id.editText1);
		mAfterRadio = (RadioButton) mView.findViewById(R.id.radio0);
		mBeforeRadio = (RadioButton) mView.findViewById(R.id.radio1);
		mCountdownButton = (Button) mView.findViewById(R.id.button3);
		mCountdownButton.setOnClickListener(this);
		mCountdownDate = new DateInfo(mContext);
		mCountdownDate.setToday();
		mCountdownStartText.setText(mCountdownDate.getDisplayText());
		
		mCountdownResultLayout = (ConstraintLayout) mView.findViewById(R.id.cl_tuisuan_result_parent);
		mSolarYearMonthText = (TextView) mView.findViewById(R.id.tv_year_and_month);
		mSolarDayText = (TextView) mView.findViewById(R.id.tv_date);
		mLunarYearText = (TextView) mView.findViewById(R.id.tv_nongli_year);
		mLunarMonthAndDayText = (TextView) mView.findViewById(R.id.tv_nonli_month_and_day);
		mDayAfterText = (TextView) mView.findViewById(R.id.tv_day_after);
		mLunarMonthText = (TextView) mView.findViewById(R.id.tv_nongli_month);
		mYiText = (TextView) mView.findViewById(R.id.tv_yi);
		mJiText = (TextView) mView.findViewById(R.id.tv_ji);
		
		mNewAddText = (TextView) mView.findViewById(R.id.tv_new_add);
		ViewUtils.styleTextView(mNewAddText, 2, 4);
		mNewAddText.setTextColor(AppConfig.themeColor);
		mNewAddText.setOnClickListener(this);
		
		mYinyangLayout = (LinearLayout) mView.findViewById(R.id.linearLayout_yinyang);
		mYinyangStartLayout = (RelativeLayout) mView.findViewById(R.id.rl_yinyang_start);
		mYinyangStartLayout.setOnClickListener(this);
		mYinyangStartText = (TextView) mView.findViewById(R.id.textView_yinyang_start);
		mYinyangRadioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup2);
		mYinyangSolarRadio = (RadioButton) mView.findViewById(R.id.radio2);
		mYinyangLunarRadio = (RadioButton) mView.findViewById(R.id.radio3);
		mYinyangQueryButton = (Button) mView.findViewById(R.id.button4);
		mYinyangQueryButton.setOnClickListener(this);

		mYinyangDate = new DateInfo(mContext);
		mYinyangDate.setToday();
		mYinyangStartText.setText(mYinyangDate.getDisplayText());
		
		mYinyangResultLayout = (ConstraintLayout) mView.findViewById(R.id.cl_yinyang_result_parent);
		mYinyangWeekText = (TextView) mView.findViewById(R.id.tv_week);
		mYinyangResultText = (TextView) mView.findViewById(R.id.textView_yinyang_result);
		mNewAddYinyangText = (TextView) mView.findViewById(R.id.tv_new_add_for_yinyang);
		ViewUtils.styleTextView(mNewAddYinyangText, 2, 4);
		mNewAddYinyangText.setTextColor(AppConfig.themeColor);
		mNewAddYinyangText.setOnClickListener(this);
		
		// The interval tab is visible by default, matching showTab(1).
		mIntervalLayout.setVisibility(View.VISIBLE);
		mCountdownLayout.setVisibility(View.GONE);
		mYinyangLayout.setVisibility(View.GONE);
		
		mYinyangRadioGroup.setOnCheckedChangeListener(new CheckChangeListener(this));
	}
	
	//////////////////////////////////////////API////////////////////////////////////////////////////////
	
	public View getView() {
		return mView;
	}
	
	/**
	 * Tabs are numbered from 1; any value other than 1, 2 or 3 leaves the current visibility
	 * unchanged.
	 */
	public void showTab(int n) { // start from 1
		if (1 == n) {
			mIntervalLayout.setVisibility(View.VISIBLE);
			mCountdownLayout.setVisibility(View.GONE);
			mYinyangLayout.setVisibility(View.GONE);
		} else if (2 == n) {
			mIntervalLayout.setVisibility(View.GONE);
			mCountdownLayout.setVisibility(View.VISIBLE);
			mYinyangLayout.setVisibility(View.GONE);
		} else if (3 == n) {
			mIntervalLayout.setVisibility(View.GONE);
			mCountdownLayout.setVisibility(View.GONE);
			mYinyangLayout.setVisibility(View.VISIBLE);
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	// 间隔查询
	public void showIntervalResult(DateInfo start, DateInfo end) {
		// Works on copies so that the lunar-to-Gregorian rewrite below does not alter the caller's
		// DateInfo objects, which still seed the pickers with their original lunar values.
		DateInfo startDate = new DateInfo(mContext);
		startDate.setDate(start.year, start.month, start.day, start.isSolar, start.isLeapMonth);
		DateInfo endDate = new DateInfo(mContext);
		endDate.setDate(end.year, end.month, end.day, end.isSolar, end.isLeapMonth);
		
		// getInstance carries the current time of day and set() changes only year, month and day,
		// so both calendars hold roughly the same clock time and their difference is close to
		// whole days.
		Calendar startTemp = Calendar.getInstance();
		Calendar endTemp = Calendar.getInstance();
		
		if (startDate.isSolar) {
			startTemp.set(startDate.year, startDate.month - 1, startDate.day);
		} else {
			if (null == mManager) {
				mManager = new CnNongLiManager();
			}
			// nongliToGongli returns the Gregorian year, 1-based month and day in slots 0 to 2,
			// hence the -1 for Calendar's 0-based month.
			long[] lunar = mManager.nongliToGongli(startDate.year, startDate.month, startDate.day, startDate.isLeapMonth);
			startTemp.set((int)lunar[0], (int)(lunar[1]-1), (int)lunar[2]);
			// Rewriting the copy as Gregorian lets the year/month/day comparisons below compare
			// like with like. Its display text is not refreshed, but it is never shown.
			startDate.isSolar = true;
			startDate.year = (int)lunar[0];
			startDate.month = (int)lunar[1];
			startDate.day = (int)lunar[2];
		}
		
		if (endDate.isSolar) {
			endTemp.set(endDate.year, endDate.month - 1, endDate.day);
		} else {
			if (null == mManager) {
				mManager = new CnNongLiManager();
			}
			long[] lunar = mManager.nongliToGongli(endDate.year, endDate.month, endDate.day, endDate.isLeapMonth);
			endTemp.set((int)lunar[0], (int)(lunar[1]-1), (int)lunar[2]);
			endDate.isSolar = true;
			endDate.year = (int)lunar[0];
			endDate.month = (int)lunar[1];
			endDate.day = (int)lunar[2];
		}
		
		mIntervalResultText.setVisibility(View.VISIBLE);
		
		long margin = endTemp.getTimeInMillis() - startTemp.getTimeInMillis();
		
		if (margin < 0) {
			// Start is the later date here, so the subtraction is reversed. Adding 12 hours before
			// the integer division rounds to the nearest day, which absorbs small clock drift and
			// daylight-saving hour shifts. E.g. start 2024-03-10, end 2024-03-01 gives 9 days plus
			// 12 hours, which divides to 9.
			margin = (startTemp.getTimeInMillis() + (long)(12 * 60 * 60 * 1000) - endTemp.getTimeInMillis());
			int temp = (int) (margin / (24 * 60 * 60 * 1000));
			if (startDate.year == endDate.year) {
				mIntervalResultText.setText("间隔 " + temp + " 天");
			} else if (startDate.year - endDate.year == 1) {
				if (startDate.month < endDate.month ||
						(startDate.month == endDate.month && startDate.day <= endDate.day)) {
					mIntervalResultText.setText("间隔 " + temp + " 天");
				} else {
					Calendar tempCalendar = Calendar.getInstance();
					// Anniversary of the earlier date in the later date's year. yushu counts the
					// days from it to the later date, using the same 12-hour rounding.
					tempCalendar.set(startDate.year, endDate.month - 1, endDate.day);
					int yushu = (int) ((startTemp.getTimeInMillis() + (long)(12 * 60 * 60 * 1000) - tempCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000));
					mIntervalResultText.setText("间隔 " + temp + " 天   1年零" +
							yushu + 
							"天");
				}
			} else {
				// Two or more years apart with the later month/day before the earlier one, so the
				// last anniversary lies in the previous year and one year is dropped. E.g. end
				// 2020-05-10, start 2023-03-01: the anniversary is 2022-05-10, 295 days before, so
				// the text reads 2年零295天.
				if (startDate.month < endDate.month ||
						(startDate.month == endDate.month && startDate.day < endDate.day)) {
					Calendar tempCalendar = Calendar.getInstance();
					tempCalendar.set(startDate.year - 1, endDate.month - 1, endDate.day);
					int yushu = (int) ((startTemp.getTimeInMillis() + (long)(12 * 60 * 60 * 1000) - tempCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000));
					mIntervalResultText.setText("间隔 " + temp + " 天   " + 
							(startDate.year - endDate.year - 1) +
							"年零" + 
							yushu + 
							"天");
				} else if (startDate.month == endDate.month && startDate.day == endDate.day) {
					mIntervalResultText.setText("间隔 " + temp + " 天   " + 
							(startDate.year - endDate.year) +
							"年");
				} else {
					// The later month/day is past the anniversary, so the anniversary is in the
					// later date's year and the full year difference counts.
					Calendar tempCalendar = Calendar.getInstance();
					tempCalendar.set(startDate.year, endDate.month - 1, endDate.day);
					int yushu = (int) ((startTemp.getTimeInMillis() + (long)(12 * 60 * 60 * 1000) - tempCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000));
					mIntervalResultText.setText("间隔 " + temp + " 天   " +
							(startDate.year - endDate.year) +
							"年零" + 
							yushu + 
							"天");
				}
			}
		} else {
			
			// Same rounding as the reversed branch. Identical dates give 0 plus 12 hours, which
			// divides to 0.
			int temp = (int) ((margin + (long)(12 * 60 * 60 * 1000)) / (24 * 60 * 60 * 1000));
			mIntervalResultText.setText("间隔 " + temp + " 天");
			// Mirrors the reversed branch with end as the later date; the text set just above is
			// only replaced when a year split applies.
			if (startDate.year == endDate.year) {
				mIntervalResultText.setText("间隔 " + temp + " 天");
			} else if (endDate.year - startDate.year == 1) {
				if (endDate.month < startDate.month ||
						(endDate.month == startDate.month && endDate.day <= startDate.day)) {
					mIntervalResultText.setText("间隔 " + temp + " 天");
				} else {
					Calendar tempCalendar = Calendar.getInstance();
					// Calendar is lenient by default, so a Feb 29 anniversary set in a non-leap
					// year rolls over to Mar 1.
					tempCalendar.set(endDate.year, startDate.month - 1, startDate.day);
					int yushu = (int) ((endTemp.getTimeInMillis() + (long)(12 * 60 * 60 * 1000) - tempCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000));
					mIntervalResultText.setText("间隔 " + temp + " 天   1年零" +
							yushu + 
							"天");
				}
			} else {
				if (endDate.month < startDate.month ||
						(endDate.month == startDate.month && endDate.day < startDate.day)) {
					Calendar tempCalendar = Calendar.getInstance();
					// Later month/day falls before the earlier one, so the last full anniversary
					// is in the year before the end date. E.g. start 2020-05-10, end 2023-03-01
					// gives 2年零295天.
					tempCalendar.set(endDate.year - 1, startDate.month - 1, startDate.day);
					int yushu = (int) ((endTemp.getTimeInMillis() + (long)(12 * 60 * 60 * 1000) - tempCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000));
					mIntervalResultText.setText("间隔 " + temp + " 天   " + 
							(endDate.year - startDate.year - 1) +
							"年零" + 
							yushu + 
							"天");
				} else if(endDate.month == startDate.month && endDate.day == startDate.day) {
					mIntervalResultText.setText("间隔 " + temp + " 天   " + 
							(endDate.year - startDate.year) + 
							"年");
				} else {
					Calendar tempCalendar = Calendar.getInstance();
					tempCalendar.set(endDate.year, startDate.month - 1, startDate.day);
					int yushu = (int) ((endTemp.getTimeInMillis() + (long)(12 * 60 * 60 * 1000) - tempCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000));
					mIntervalResultText.setText("间隔 " + temp + " 天   " + 
							(endDate.year - startDate.year) +
							"年零" + 
							yushu + 
							"天");
				}
			}
		}
	}
	
	// 推算
	public void showCountdownResult(DateInfo date, int daycount) {
		// Dismisses the keyboard opened by the day-count field before showing results.
		ViewUtils.hideSoftInput(mDayCountEdit);
		Calendar c = Calendar.getInstance();
		if (date.isSolar) {
			c.set(date.year, date.month - 1, date.day);
		} else {
			if (null == mManager) {
				mManager = new CnNongLiManager();
			}
			long[] lunar = mManager.nongliToGongli(date.year, date.month, date.day, date.isLeapMonth);
			c.set((int)lunar[0], (int)(lunar[1]-1), (int)lunar[2]);
		}
		// Calendar.add carries month and year rollover. A negative count moves backwards, e.g.
		// 2024-03-01 minus 1 gives 2024-02-29.
		c.add(Calendar.DATE, daycount);
		// Pads the month to two digits, e.g. 3 becomes 03.
		DecimalFormat format = new DecimalFormat("00");
		int solarYear = c.get(Calendar.YEAR);
		int solarMonth = c.get(Calendar.MONTH) + 1;
		int solarDay = c.get(Calendar.DATE);
		
		// An out-of-range result only shows a toast. The result views and the recorded mResult
		// fields keep their previous values.
		if(!ViewUtils.isYearInRange(solarYear)) {
			ViewUtils.showToast(mContext, R.string.invalued_number_hint_str);
		} else {
			// record the date
			mResultYear = solarYear;
			mResultMonth = solarMonth;
			mResultDate = solarDay;
			
			// SolarYearMonth
			mSolarYearMonthText.setText(solarYear + "/" + format.format(solarMonth));
			// SolarDay
			mSolarDayText.setText(solarDay + "");
			
			DateInfo start = new DateInfo(mContext);
			start.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), true, false);
			mCountdownResultLayout.setVisibility(View.VISIBLE);
			DateInfo nlDate = new DateInfo(mContext);
			if (null == mManager) {
				mManager = new CnNongLiManager();
			}
			// calGongliToNongli returns the lunar year, month and day in slots 0 to 2 and a
			// leap-month flag in slot 6, where 1 means leap.
			long[] lunar = mManager.calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
			nlDate.setDate((int)lunar[0], (int)lunar[1], (int)lunar[2], false, lunar[6] == 1 ? true : false);
			
			// DayAfter
			if (daycount > 0) {
				mDayAfterText.setText(daycount + "天后");
			} else {
				mDayAfterText.setText(Math.abs(daycount) + "天前");
			}
			// mLunarMonthAndDayText
			mLunarMonthAndDayText.setText(nlDate.monthText + nlDate.dayText);
			
			// The conversion is repeated to read slots 3 to 5, each passed to cyclicalm, and slot
			// 0, which is passed to AnimalsYear.
			long[] gongli = mManager.calGongliToNongli(solarYear, solarMonth, solarDay);
			String lunarMonth = mManager.cyclicalm((int)gongli[3]);
			String lunarDay = mManager.cyclicalm((int)gongli[4]);
			String lunarYear = mManager.cyclicalm((int)gongli[5]);
			String animalYear = mManager.AnimalsYear((int)gongli[0]);
			// mLunarYearText
			mLunarYearText.setText(lunarMonth + animalYear + "年");
			// mLunarMonthText
			mLunarMonthText.setText(lunarDay+
					"月  " + lunarYear +
					"日  ");
			
			
			// The almanac lookup is keyed by slots 4 and 5 of the same conversion result.
			AlmanacBean bean = AlmanacManager.getInstance(mContext).getAlmanac((int)gongli[4], (int)gongli[5], mContext);
			// mYiText
			String yiStr = "宜：" + (!TextUtils.isEmpty(bean.yi.trim())?bean.yi:mContext.getString(R.string.zanwu));
			mYiText.setText(yiStr);
			// mJiText
			String jiStr = "忌：" + (!TextUtils.isEmpty(bean.ji.trim())?bean.ji:mContext.getString(R.string.zanwu));
			mJiText.setText(jiStr);
		}
	}
	
	// 阴阳
	public void updateYinyangResult() {
		
		// The layout is shown even when neither radio is checked; in that case the texts keep
		// whatever they held.
		mYinyangResultLayout.setVisibility(View.VISIBLE);
		
		// Conversion only happens when the picked date's kind matches the checked radio. A
		// Gregorian date under the solar radio becomes lunar, and a lunar date under the lunar
		// radio becomes Gregorian. Other pairings display the picked date unchanged.
		if (mYinyangSolarRadio.isChecked()) {
			if (mYinyangDate.isSolar) {
				if (null == mManager) {
					mManager = new CnNongLiManager();
				}
				long[] lunar = mManager.calGongliToNongli(mYinyangDate.year, mYinyangDate.month, mYinyangDate.day);
				DateInfo result = new DateInfo(mContext);
				result.setDate((int)lunar[0], (int)lunar[1], (int)lunar[2], false, lunar[6] == 1 ? true : false);
				
				Calendar calendar = Calendar.getInstance();
				calendar.set(mYinyangDate.year, mYinyangDate.month - 1, mYinyangDate.day);
				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekDays from 0.
				mYinyangWeekText.setText(mManager.weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
				mYinyangResultText.setText(result.getDisplayText());
			} else {
				// already lunar, show the date directly
				Calendar calendar = Calendar.getInstance();
				calendar.set(mYinyangDate.year, mYinyangDate.month - 1, mYinyangDate.day);
				mYinyangWeekText.setText(mManager.weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
				mYinyangResultText.setText(mYinyangDate.getDisplayText());
			}
		} else if (mYinyangLunarRadio.isChecked()) {
			if (mYinyangDate.isSolar) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(mYinyangDate.year, mYinyangDate.month - 1, mYinyangDate.day);
				mYinyangWeekText.setText(mManager.weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
				mYinyangResultText.setText(mYinyangDate.getDisplayText());
			} else {
				// calculate solar date
				if (null == mManager) {
					mManager = new CnNongLiManager();
				}
				// Slots 0 to 2 are the Gregorian year, 1-based month and day. The result is marked
				// non-leap because leap months are a lunar notion.
				long[] solar = mManager.nongliToGongli(mYinyangDate.year, mYinyangDate.month, mYinyangDate.day, mYinyangDate.isLeapMonth);
				DateInfo result = new DateInfo(mContext);
				result.setDate((int)solar[0], (int)solar[1], (int)solar[2], true, false);
				
				Calendar calendar = Calendar.getInstance();
				calendar.set((int)solar[0], (int)(solar[1]-1), (int)(solar[2]));
				
				mYinyangWeekText.setText(mManager.weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
				
				mYinyangResultText.setText(result.getDisplayText());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rl_jiange_start:
			
			// Ignores taps while a picker is open, so a double tap cannot stack two dialogs.
			if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
				break;
			}
			// The picker takes the leap-month flag as an int, 1 for leap and 0 otherwise.
			mDatePickerDialog = new DatePickerDialog(mContext, mIntervalStart.isSolar,
					mIntervalStart.year, mIntervalStart.month, mIntervalStart.day,
					mIntervalStart.isLeapMonth ? 1 : 0);
			mDatePickerDialog
					.setPositiveButton(mContext.getResources().getString(R.string.btn_ok),
							new FirstDateConfirmListener(this));
			mDatePickerDialog.setNegativeButton(mContext.getResources().getString(
					R.string.btn_cancel), null);
			mDatePickerDialog.show();
			
			break;
		case R.id.rl_jiange_end:
			if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
				break;
			}
			mDatePickerDialog = new DatePickerDialog(mContext, mIntervalEnd.isSolar,
					mIntervalEnd.year, mIntervalEnd.month, mIntervalEnd.day,
					mIntervalEnd.isLeapMonth ? 1 : 0);
			mDatePickerDialog
					.setPositiveButton(mContext.getResources().getString(R.string.btn_ok),
							new SecondDateConfirmListener(this));
			mDatePickerDialog.setNegativeButton(mContext.getResources().getString(
					R.string.btn_cancel), null);
			mDatePickerDialog.show();
			
			break;
		case R.id.rl_tuisuan_start:
			if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
				break;
			}
			mDatePickerDialog = new DatePickerDialog(mContext, mCountdownDate.isSolar,
					mCountdownDate.year, mCountdownDate.month, mCountdownDate.day,
					mCountdownDate.isLeapMonth ? 1 : 0);
			mDatePickerDialog
					.setPositiveButton(mContext.getResources().getString(R.string.btn_ok),
							new ThirdDateConfirmListener(this));
			mDatePickerDialog.setNegativeButton(mContext.getResources().getString(
					R.string.btn_cancel), null);
			mDatePickerDialog.show();
			
			break;
		case R.id.rl_yinyang_start:
			if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
				break;
			}
			mDatePickerDialog = new DatePickerDialog(mContext, mYinyangDate.isSolar,
					mYinyangDate.year, mYinyangDate.month, mYinyangDate.day,
					mYinyangDate.isLeapMonth ? 1 : 0);
			// Only the conversion tab's picker is switched into this mode; the other three rows
			// use the plain dialog.
			mDatePickerDialog.setYinyangMode();
			mDatePickerDialog
					.setPositiveButton(mContext.getResources().getString(R.string.btn_ok),
							new DateConfirmListener(this));
			mDatePickerDialog.setNegativeButton(mContext.getResources().getString(
					R.string.btn_cancel), null);
			mDatePickerDialog.show();
			
			break;
		case R.id.button2:
			mIntervalQueried = true;
			showIntervalResult(mIntervalStart, mIntervalEnd);
			break;
		case R.id.button3:
			// A blank field shows an inline error and computes nothing.
			if (mDayCountEdit.getText().toString().trim().equals("")) {
				mDayCountEdit.setError(Html.fromHtml("<font color=\"#000000\">请输入天数</font>"));
				return;
			}
			
			// Parse failures, such as letters or a value beyond int range, leave the count at 0,
			// and the query still runs with it.
			int countday = 0;
            try{
                countday = Integer.valueOf(mDayCountEdit.getText().toString().trim());
            }catch(Exception exc){}
			// The before radio turns the count negative, so Calendar.add moves backwards.
			if (mBeforeRadio.isChecked()) {
				countday = -countday;
			}
			showCountdownResult(mCountdownDate, countday);
			break;
		case R.id.button4:
			updateYinyangResult();
			break;
		// Sends the last recorded countdown result; before any successful countdown the year,
		// month and date extras are all 0.
		case R.id.tv_new_add:
			// intent to newAdd w/ days info
			Intent intent = new Intent(mContext, UGCDataAddActivity.class);
			intent.putExtra("selectType", 1);
			intent.putExtra("year", mResultYear);
			intent.putExtra("month", mResultMonth);
			intent.putExtra("date", mResultDate);
			mContext.startActivity(intent);
			break;
		case R.id.tv_new_add_for_yinyang:
			// intent to newAdd w/ days info
			Intent yinyangIntent = new Intent(mContext, UGCDataAddActivity.class);
			// The extras are always Gregorian: a lunar pick is converted first, so the receiving
			// activity gets the same shape of date either way.
			if (mYinyangDate.isSolar) {
				yinyangIntent.putExtra("year", mYinyangDate.year);
				yinyangIntent.putExtra("month", mYinyangDate.month);
				yinyangIntent.putExtra("date", mYinyangDate.day);
			} else {
				if (null == mManager) {
					mManager = new CnNongLiManager();
				}
				long[] solar = mManager.nongliToGongli(mYinyangDate.year, mYinyangDate.month, mYinyangDate.day, mYinyangDate.isLeapMonth);
				yinyangIntent.putExtra("year", (int)solar[0]);
				yinyangIntent.putExtra("month", (int)solar[1]);
				yinyangIntent.putExtra("date", (int)solar[2]);
			}
			yinyangIntent.putExtra("selectType", 1);
			mContext.startActivity(yinyangIntent);
			break;
		default:
			break;
		}
	}
	
	// inner class
	class DateInfo {
		/**
		 * The fields are public and written directly by callers. The display texts only stay in
		 * step through setDate and setToday, so assigning year/month/day directly leaves
		 * getDisplayText stale.
		 */
		public int year = 0;
		public int month = 0;
		public int day = 0;
		public boolean isSolar = true;
		public boolean isLeapMonth = false;
		
		private String yearText = "";
		private String monthText = "";
		private String dayText = "";
		private Context context = null;
		
        public DateInfo(Context context) {
        	this.context = context;
		}
        
        /**
         * Date's deprecated getters count years from 1900 and months from 0, hence the offsets.
         * isLeapMonth is left as it was.
         */
        public void setToday() {
        	Date today = new Date();
    		year = today.getYear() + 1900;
    		month = today.getMonth() + 1;
    		day = today.getDate();
    		isSolar = true;
    		
    		yearText = year + mContext.getResources().getString(R.string.str_year);
    		monthText = ViewUtils.formatTwoDigits(month)
    				+ mContext.getResources().getString(R.string.str_month);
    		dayText = ViewUtils.formatTwoDigits(day)
    				+ mContext.getResources().getString(R.string.str_day);
        }
		
        /**
         * For a Gregorian 2024-03-05 this is "2024" + str_year + "03" + str_month + "05" +
         * str_day. Before either setter runs, all three parts are empty.
         */
        public String getDisplayText() {
        	return (yearText + monthText + dayText);
        }
        
		public void setDate(int _year, int _month, int _day,
				boolean isSolar, boolean isLeapMonth) {
			this.year = _year;
			this.month = _month;
			this.day = _day;
			this.isSolar = isSolar;
			this.isLeapMonth = isLeapMonth;
			
			// Gregorian texts use the numeric year with two-digit month and day, each followed by
			// its unit string.
			if (isSolar) {
				yearText = year
						+ mContext.getResources()
								.getString(R.string.str_year);
				monthText = ViewUtils.formatTwoDigits(month)
						+ mContext.getResources().getString(
								R.string.str_month);
				dayText = ViewUtils.formatTwoDigits(day)
						+ mContext.getResources().getString(R.string.str_day);
			} else {
				// Lunar month and day names come from CnNongLiManager's arrays, indexed from 1, so
				// month and day must be at least 1 and within those arrays. A leap month gets the
				// 闰 prefix.
				yearText = year
						+ mContext.getResources()
								.getString(R.string.str_year);
				monthText = (isLeapMonth ? "闰" : "")
						+ CnNongLiManager.lunarMonth[month - 1];
				dayText = CnNongLiManager.lunarDate[day - 1];
			}
		}
	}
}
