/*
 * Lists the twelve two-hour periods of one day, each with its stem and branch icons, flag, clash
 * text, jiXiong string, and yi and ji text. onCreate reads the day from the intent, falling back
 * to today. It asks CnNongLiManager for the per-period cyclical values and the lunar date. It then
 * fills one ShiChenAlmanacBean per period and hands the list to YiJiAdapter. When the day shown is
 * today, the clock picks the current period, which is passed to the adapter and scrolled to.
 * Sharing builds a text summary from the same beans and lunar date and opens SharePopupDialog,
 * then posts a screenshot task shortly after.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.ShiChenAlmanacBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 时辰吉凶
 */
public class TimeJiXiongActivity extends EFragmentActivity implements View.OnClickListener {
	private ETIconButtonTextView backButton;
	private ETIconButtonTextView shareButton;

	private CnNongLiManager calendarManager;

	private ListView listView;
	private ArrayList<ShiChenAlmanacBean> shiChenList = new ArrayList<ShiChenAlmanacBean>();
	private String[] shiJiNames;// 时辰
	private String[] shiChenNames;// 时辰

	/**
	 * The day shown, with a 1-based month; set in onCreate from the intent or from today.
	 */
	private int year, month, day;
	private int todayYear, todayMonth, todayDay;
	/**
	 * Result of calGongliToNongli. Elements 1 and 2 are used as 1-based indexes into lunarMonth
	 * and lunarDate, elements 4 and 5 go to cyclicalm, and element 5 also goes to getShiChenYiJi.
	 */
	private long[] lunarDate;

	/**
	 * Index 0..11 of the current period when the day shown is today, otherwise -1.
	 */
	private int currentShiChenIndex = -1;

	private SharePopupDialog shareDialog;
	/**
	 * Package-visible so ActivityDelayedTask can read it. It is created in onCreate, so shareDay
	 * relies on onCreate having run.
	 */
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_jixiong_activity);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		applyWindowStyle(linearLayout);
		calendarManager = new CnNongLiManager();
		year = getIntent().getIntExtra("year", 0);
		// The defaults are the fields' own values, which are still 0 here, so a missing extra
		// leaves 0.
		month = getIntent().getIntExtra("month", month);
		day = getIntent().getIntExtra("date", day);
		Calendar c = Calendar.getInstance();
		todayYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based; adding 1 matches the 1-based month from the intent.
		todayMonth = c.get(Calendar.MONTH) + 1;
		todayDay = c.get(Calendar.DAY_OF_MONTH);
		// If any part is 0, the whole date falls back to today instead of mixing parts.
		if (year == 0 || month == 0 || day == 0) {
			year = todayYear;
			month = todayMonth;
			day = todayDay;
		}
		mHandler = new Handler();
		shiJiNames = this.getResources().getStringArray(R.array.str_old_shiji_array);// 时辰
		shiChenNames = this.getResources().getStringArray(R.array.str_shichen_array);// 时辰
		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		shareButton = (ETIconButtonTextView) findViewById(R.id.btn_share);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		// The list must hold at least 12 entries. Element 0 of each entry is a cyclical index and
		// element 1 is the flag.
		ArrayList<int[]> str_shichen = calendarManager.calDayTimeCyclical(year, month, day);
		lunarDate = calendarManager.calGongliToNongli(year, month, day);
		AlmanacManager almanacManager = AlmanacManager.getInstance(getApplicationContext());
		ShiChenAlmanacBean huangLiBean;
		for (int i = 0; i < 12; i++) {
			int[] chinaTime = str_shichen.get(i);
			huangLiBean = new ShiChenAlmanacBean();
			huangLiBean.shiChenName = shiChenNames[i];
			// The cyclical index picks a stem by mod 10 and a branch by mod 12. Example: index 13
			// gives stem 3 and branch 1.
			huangLiBean.ganZhi = IconFontCodes.stemIcons[chinaTime[0] % 10] + IconFontCodes.branchIcons[chinaTime[0] % 12] + "\ue6c6";
			huangLiBean.jiXiongFlag = chinaTime[1];
			huangLiBean.chongSha = calendarManager.calChongSha(chinaTime[0]);
			String jiXiongStr = AlmanacDataManager.getInstance().getShiChenJiXiong(chinaTime[0]);
			// The string must split into at least four parts on &, or reading jiXiongs[3] throws
			// ArrayIndexOutOfBoundsException.
			String[] jiXiongs = jiXiongStr.split("&");
			huangLiBean.jiXiong = jiXiongs[0] + " " + jiXiongs[1] + " " + jiXiongs[2] + " " + jiXiongs[3] + " ";
			// Element 0 becomes yi and element 1 becomes ji for this period, looked up with lunar
			// element 5.
			String[] yis = almanacManager.getShiChenYiJi((int) lunarDate[5], i);
			// An empty entry shows the zanwu string instead of a blank.
			if (TextUtils.isEmpty(yis[0])) {
				huangLiBean.yi = getString(R.string.zanwu);
			} else {
				huangLiBean.yi = yis[0];
			}
			if (TextUtils.isEmpty(yis[1])) {
				huangLiBean.ji = getString(R.string.zanwu);
			} else {
				huangLiBean.ji = yis[1];
			}
			shiChenList.add(huangLiBean);
		}
		// Only today gets a current period; other days keep -1 and open at the first row.
		if (todayYear == year && todayMonth == month && todayDay == day) {
			currentShiChenIndex = getCurrentShiChenIndex();
		}
		YiJiAdapter adpShiChen = new YiJiAdapter(this, currentShiChenIndex);
		adpShiChen.setItems(shiChenList);
		listView.setAdapter(adpShiChen);
		if (currentShiChenIndex != -1) {
			listView.setSelection(currentShiChenIndex);
		} else {
			listView.setSelection(0);
		}
		
		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme(shareButton, this);
		ViewUtils.applyTheme((TextView)findViewById(R.id.tv_title), this);
	}

	/**
	 * Maps the hour of day to a period index, where each period covers two hours starting at an
	 * odd hour. Example: hour 14 falls in 13..15 and gives 7. Hours 23 and 0 match no branch and
	 * keep the starting 0.
	 */
	private int getCurrentShiChenIndex() {
		Calendar c = Calendar.getInstance();
		int index = 0;
		int hour = c.get(Calendar.HOUR_OF_DAY);
		if ((hour >= 23) && (hour < 1)) {
			index = 0;
		} else if ((hour >= 1) && (hour < 3)) {
			index = 1;
		} else if ((hour >= 3) && (hour < 5)) {
			index = 2;
		} else if ((hour >= 5) && (hour < 7)) {
			index = 3;
		} else if ((hour >= 7) && (hour < 9)) {
			index = 4;
		} else if ((hour >= 9) && (hour < 11)) {
			index = 5;
		} else if ((hour >= 11) && (hour < 13)) {
			index = 6;
		} else if ((hour >= 13) && (hour < 15)) {
			index = 7;
		} else if ((hour >= 15) && (hour < 17)) {
			index = 8;
		} else if ((hour >= 17) && (hour < 19)) {
			index = 9;
		} else if ((hour >= 19) && (hour < 21)) {
			index = 10;
		} else if ((hour >= 21) && (hour < 23)) {
			index = 11;
		}
		return index;
	}

	/**
	 * Builds the share text from the solar date followed by the lunar month and day names. For
	 * today it adds the current period's ganZhi with "时", the period's name and its clash text.
	 * For other days it adds the cyclical month and day names and a closing phrase.
	 */
	private String buildShareContent() {
		StringBuffer shareContnet = new StringBuffer();
		shareContnet.append(year + "年");
		shareContnet.append(month + "月");
		shareContnet.append(day + "日");
		shareContnet.append(CnNongLiManager.lunarMonth[(int) lunarDate[1] - 1] + CnNongLiManager.lunarDate[(int) lunarDate[2] - 1]);
		if (todayYear == year && todayMonth == month && todayDay == day) {
			// The dates matched, so currentShiChenIndex is 0..11 here, and this check only covers
			// a list shorter than twelve.
			if (currentShiChenIndex < shiChenList.size()) {
				ShiChenAlmanacBean bean = shiChenList.get(currentShiChenIndex);
				shareContnet.append(bean.ganZhi + "时");
				shareContnet.append(bean.shiChenName);
				shareContnet.append(bean.chongSha);
			}
		} else {
			shareContnet.append(calendarManager.cyclicalm((int) lunarDate[4]) + "月");
			shareContnet.append(calendarManager.cyclicalm((int) lunarDate[5]) + "日");
			shareContnet.append("的时辰宜忌");
		}
		return shareContnet.toString();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			exitActivity();
		} else if (v == shareButton) {
			shareDay();
		}
	}

	/**
	 * Shows the dialog first, then posts the screenshot task on mHandler 100 ms later. The link
	 * carries the date as the year followed by a two-digit month and day, so month 3 and day 7 add
	 * "0307".
	 */
	public void shareDay() {
		shareDialog = new SharePopupDialog(this);
		shareDialog.shareWithContent("中华万年历——黄历", buildShareContent(), AppConfig.cacheDir + "shot.jpg", 
				"http://share.calendar.example/wnl/index.html?d=" + year + ViewUtils.formatTwoDigits(month) + ViewUtils.formatTwoDigits(day));
		shareDialog.show();
		mHandler.postDelayed(new ActivityDelayedTask(this), 100L);
	}
	
	/**
	 * Logs a page-view event each time the activity comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.logEvent("page_view", -11204L, 4, 0, "", "");
	}
}
