/*
 * Keeps the calendar's holiday and festival data in step with the server and works out the dates
 * of computed festivals. checkHolidayUpdate decides whether to call updateHolidays. updateHolidays
 * fetches one package and rewrites the regional holiday and national-holiday tables in a single Db
 * transaction. It also stores festival, solar-term and other settings in CalendarPreferences and
 * rebuilds festival schedule rows through refreshFestivals. createNoticeBean and getNoticeBeans
 * build notices with computed dates for the region from getWhereFes. getNextNoticeTime merges
 * these notices with database festivals and sorts them by days remaining to pick the next reminder
 * time.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bus.event.HolidayUpdatedEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.common.CalendarEventManager;
import cn.ralvitor.ecalendar.pad.common.Db;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.evoke.EvokePrefs;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.FestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.HolidayBean;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.HolidayInfoBean;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.NationalHolidayBean;
import cn.ralvitor.padcalendar.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

public class HolidayManager {

	/**
	 * Orders by remainDays[0]: non-negative values come first in ascending order, and negative
	 * values follow in descending order. For example, 3, -1, 0, -5 sorts to 0, 3, -1, -5.
	 */
	private static class TableDataComparator implements Comparator<EcalendarTableDataBean> {

		@Override
		public int compare(EcalendarTableDataBean lhs, EcalendarTableDataBean rhs) {
			// When exactly one side is negative, the negative side sorts after the other.
			if (lhs.remainDays[0] < 0 && rhs.remainDays[0] >= 0 
					|| lhs.remainDays[0] >= 0 && rhs.remainDays[0] < 0) {
				if (lhs.remainDays[0] < 0) {
					return 1;
				}
				return -1;
			} else if (lhs.remainDays[0] == rhs.remainDays[0]) {
				return 0;
			} else if(lhs.remainDays[0] >= 0 && rhs.remainDays[0] >= 0){
				if(lhs.remainDays[0]<rhs.remainDays[0]){
					return -1;
				}
				return 1;
			} else {
				if(lhs.remainDays[0]<rhs.remainDays[0]){
					return 1;
				}
				return -1;
			}
		}
	}

	// 同步所有的节假日， 并根据city参数判断是否需要更新节日数据
	public static void updateHolidays(Context context, boolean inCity) {
		// Returns before todayInfo is written, so isHolidayDataLatest stays false and the next
		// checkHolidayUpdate tries again.
		if (!HttpManager.isNetworkAvailable(context)) {
			return;
		}
		try {
			HttpManager httpManager = HttpManager.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// The request sends today's date as eight digits: year, then month, then day.
			String date = sdf.format(new Date(System.currentTimeMillis()));
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("date", date);
			String result = httpManager.post(AppConfig.holidayInLawUrl, params);
			result = result.trim();
			HolidayInfoBean holidayInfo = null;
			if (!TextUtils.isEmpty(result)) {
				holidayInfo = HolidayInfoBean.convert2DataBean(result);
			}
			// An empty or unparseable response stores nothing and leaves todayInfo unchanged, so
			// the same day's next check tries again.
			if (holidayInfo == null) {
				return;
			}
			CalendarPreferences sp = CalendarPreferences.getInstance(context);
			Db db = Db.getInstance(context);

			String crosser = holidayInfo.crosser;
			// The crosser value is saved on every successful fetch, even when the update stamp is
			// unchanged; a null or empty value is stored as an empty string.
			sp.setCrosser(TextUtils.isEmpty(crosser) ? "" : crosser);

			long lastUpdate = db.getUpdateTime();
			// The tables and settings are rewritten only when the server's update stamp differs
			// from the stored one, or when inCity forces it.
			if (holidayInfo.update != lastUpdate || inCity) {

				if (!TextUtils.isEmpty(holidayInfo.dsp_setting)) {
					// Malformed JSON here throws before the transaction starts and is handled by
					// the outer catch, which leaves the tables untouched. A missing key falls back
					// to 5 or 2.
					JSONObject dspObj = new JSONObject(holidayInfo.dsp_setting);
					sp.setGdtAdLoadNum(dspObj.optInt("loadNum", 5));
					sp.setOneAdShowTimes(dspObj.optInt("showTimes", 2));
				}

				// All four regions are cleared and reinserted, and the new update stamp is saved,
				// inside one transaction. If any step throws, markTransactionSuccessful is skipped
				// and endTransaction in the finally block discards the changes, so the old rows
				// and old stamp remain. The exception then reaches the outer catch, so none of the
				// preference writes below happen.
				db.beginTransaction();
				try {
				db.clearHolidays();
				db.clearNationalHolidays();
				saveHolidays(holidayInfo.holidays.cn, db, "cn");
				saveHolidays(holidayInfo.holidays.hk, db, "hk");
				saveHolidays(holidayInfo.holidays.tw, db, "tw");
				saveHolidays(holidayInfo.holidays.ma, db, "ma");

				saveNationalHolidays(holidayInfo.nationalHolidaysBean.cn, db, "cn");
				saveNationalHolidays(holidayInfo.nationalHolidaysBean.hk, db, "hk");
				saveNationalHolidays(holidayInfo.nationalHolidaysBean.tw, db, "tw");
				saveNationalHolidays(holidayInfo.nationalHolidaysBean.ma, db, "ma");

				db.saveUpdateInfo("update", "" + holidayInfo.update);
				db.markTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				StringBuilder buff = new StringBuilder();

				// Joins the entries with '#', so ["a","b"] becomes "a#b". The trailing separator
				// is removed, and an empty array gives "".
				for (int i = 0; i < holidayInfo.forbidden.length; i++) {
					buff.append(holidayInfo.forbidden[i]).append("#");
				}
				if (buff.length() > 0) {
					buff.deleteCharAt(buff.length() - 1);
				}
				sp.setForbidden(buff.toString());

				// The festivals JSON must be stored before refreshFestivals runs, because
				// parseFestivals reads it back from preferences.
				sp.setFestivalsData(holidayInfo.festivals);
				if (!TextUtils.isEmpty(holidayInfo.festivals)) {
					refreshFestivals(context);
				}

				sp.setSolarTermsData(holidayInfo.solar_terms);

				EvokePrefs.getInstance(context).setWakeServiceInterval(holidayInfo.waken_int);
				// 发通知更新置顶信息的显示
				de.greenrobot.event.EventBus.getDefault().post(new HolidayUpdatedEvent());
				sp.setNeedQiangzhiRefreshHolidaysInfo(false);

				AppSettings.getInstance(context).setChargeInterval(holidayInfo.chargeint);
			}

			// 记录本次检查的日期
			int[] today = ViewUtils.getTodayDateTime();
			// Built the same way as in isHolidayDataLatest, which compares against this value. It
			// is written even when the stamp was unchanged, so later non-forced checks skip the
			// fetch for the rest of the day.
			String todayInfo = today[0] + ViewUtils.formatTwoDigits(today[1]) + ViewUtils.formatTwoDigits(today[2]);
			sp.setTodayInfo(todayInfo);
		} catch (Exception e) {
			e.printStackTrace();
			// 失败的情况下，什么都不做
			return;
		}
	}

	/**
	 * Null or empty lists insert nothing; key tags each row with its region.
	 */
	private static void saveNationalHolidays(ArrayList<NationalHolidayBean> nationalHolidaysDatas, Db db,
			String key) {
		if (nationalHolidaysDatas != null && nationalHolidaysDatas.size() > 0) {
			for (NationalHolidayBean bean : nationalHolidaysDatas) {
				db.insertNationalHoliday(bean, key);
			}
		}
	}

	/**
	 * Returns true only when the stored todayInfo matches today. Only a updateHolidays pass that
	 * gets past the parse step writes that value.
	 */
	static boolean isHolidayDataLatest(Context context) {
		int[] today = ViewUtils.getTodayDateTime();
		String todayInfo = today[0] + ViewUtils.formatTwoDigits(today[1]) + ViewUtils.formatTwoDigits(today[2]);
		CalendarPreferences sp = CalendarPreferences.getInstance(context);
		return todayInfo.equals(sp.getTodayInfo());
	}

	// 节日更新后，先更新所有的原有日程。
	public static void refreshFestivals(Context context) {
		// getWhereFes selects which region array parseFestivals reads, in addition to the shared
		// "pub" array.
		CalendarPreferences sp = CalendarPreferences.getInstance(context);
		// Festivals are parsed before dbManager.markFestivalsDeleted() runs, so the title lookup in parseFestivals
		// sees the events as they were before this refresh.
		ArrayList<FestivalBean> data = parseFestivals(sp.getWhereFes(), context);
		// The cache is cleared before the festival rows change, so it holds no entries from before
		// this refresh.
		CalendarEventManager.clearCache();
		CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
		// Existing festival rows are marked first, then the new list is inserted, and
		// purgeDeletedFestivals runs only after all inserts.
		dbManager.markFestivalsDeleted();
		if (data != null && data.size() > 0) {
			// These two stored values become the hour and minute of each inserted event;
			// insertFestival treats the pair (10, 0) as the signal to pick a randomized time
			// instead.
			int lastUpdateMonth = sp.getFestivalMonth();
			int lastUpdateDay = sp.getFestivalDay();
			for (FestivalBean bean : data) {
				insertFestival(context, bean, lastUpdateMonth, lastUpdateDay);
			}
		}
		dbManager.purgeDeletedFestivals();
		// The refresh is posted to ApplicationManager.mainHandler rather than run on the calling
		// thread.
		ApplicationManager.mainHandler.post(new CalendarRefreshTask(context));
	}

	/**
	 * 通过gregday\title判断数据库是否存在日程
	 * 
	 */
	public static int queryEventId(Context context, int year, int month, int day, String title) {
		// Returns whatever findEventId reports for that solar date and title.
		CalendarDbManager db = CalendarDbManager.getInstance(context);
		return db.findEventId(year, month, day, title);
	}

	/**
	 * Seeds the holiday tables from the bundled holidays.json only while no update stamp has been
	 * saved (getUpdateTime is 0).
	 */
	public static void importHolidaysFromAssets(Context mContext) {
		Db db = Db.getInstance(mContext);
		if (db.getUpdateTime() != 0) {
			// 已添加，则不需要再插入
			return;
		}
		String result = "";
		try {
			InputStream is = mContext.getAssets().open("holidays.json");
			result = FileUtils.readString(is);
		} catch (IOException e) {
			// A read failure leaves result empty, so the method returns below without starting a
			// task.
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(result)) {
			return;
		}

		// Parsing and storing run on a background thread through HolidayUpdateTask; each call
		// creates its own cached thread pool.
		ExecutorService executor = Executors.newCachedThreadPool();
		executor.execute(new HolidayUpdateTask(result, db));
	}

	/**
	 * Returns the second Sunday of May. For example, if May 1 is a Wednesday (wday 4), the result
	 * is 15 - 4 + 1 = 12. If May 1 is a Sunday, the result is 8. Any other month gives -1.
	 */
	public static int getMotherDay(int twy, int twm) {
		if (twm == 5) { // 母亲节
			Calendar c = Calendar.getInstance();
			// Calendar months are zero-based, hence twm - 1.
			c.set(twy, twm - 1, 1);
			// 周几，注意星期日是1
			int wday = c.get(Calendar.DAY_OF_WEEK);
			// 找出本月第二个周日
			if (wday <= 1) {
				return 8;
			} else {
				return 15 - wday + 1;
			}
		}

		return -1;
	}

	public static int getQingmingDay(int year, int month) {
		if (month == 4) {
			CnNongLiManager mCnNongLiManager = new CnNongLiManager();
			// For April this asks CnNongLiManager for solar-term index (4 - 1) * 2 = 6 and returns
			// its day.
			return mCnNongLiManager.getJieqi(year, (month - 1) * 2);
		}

		return -1;
	}

	public static long getNextNoticeTime(Context mContext) {
		CnNongLiManager mCnNongLiManager = new CnNongLiManager();
		ArrayList<EcalendarTableDataBean> dataList = new ArrayList<EcalendarTableDataBean>();
		Calendar c = Calendar.getInstance();
		int cy = c.get(Calendar.YEAR);
		int cm = c.get(Calendar.MONTH) + 1;
		int cd = c.get(Calendar.DAY_OF_MONTH);
		// The method reads indices 1 and 2 of the converted value as today's lunar month and day.
		long nlInfo[] = mCnNongLiManager.calGongliToNongli(cy, cm, cd);
		int nm = (int) nlInfo[1];
		int nmd = (int) nlInfo[2];
		// 阳历、阴历同时存在的
		EcalendarTableDataBean dataBean = null;
		// Looks up festivals that match either today's solar month and day or today's lunar month
		// and day.
		Cursor mCursor = CalendarDbManager.getInstance(mContext).queryFestivalsByMonth(cm, cd, nm, nmd);
		// An empty cursor skips the loop; the cursor is still closed below.
		if (mCursor != null && mCursor.moveToFirst()) {
			int syearId = mCursor.getColumnIndex("syear");
			int smonthId = mCursor.getColumnIndex("smonth");
			int sdateId = mCursor.getColumnIndex("sdate");
			int shourId = mCursor.getColumnIndex("shour");
			int sminuteId = mCursor.getColumnIndex("sminute");
			int nyearId = mCursor.getColumnIndex("nyear");
			int nmonthId = mCursor.getColumnIndex("nmonth");
			int ndateId = mCursor.getColumnIndex("ndate");
			int nhourId = mCursor.getColumnIndex("nhour");
			int nminuteId = mCursor.getColumnIndex("nminute");
			int isNormalId = mCursor.getColumnIndex("isNormal");
			int subCatidId = mCursor.getColumnIndex("sub_catid");
			int cycId = mCursor.getColumnIndex("cycle");
			int cycleweekId = mCursor.getColumnIndex("cycleweek");

			do {
				dataBean = new EcalendarTableDataBean();
				dataBean.year = mCursor.getInt(syearId);
				dataBean.month = mCursor.getInt(smonthId);
				dataBean.date = mCursor.getInt(sdateId);
				dataBean.hour = mCursor.getInt(shourId);
				dataBean.minute = mCursor.getInt(sminuteId);
				dataBean.nyear = mCursor.getInt(nyearId);
				dataBean.nmonth = mCursor.getInt(nmonthId);
				dataBean.ndate = mCursor.getInt(ndateId);
				dataBean.nhour = mCursor.getInt(nhourId);
				dataBean.nminute = mCursor.getInt(nminuteId);
				dataBean.isNormal = mCursor.getInt(isNormalId);

				dataBean.subCatId = mCursor.getInt(subCatidId);
				dataBean.cycle = mCursor.getInt(cycId);
				dataBean.cycleWeek = mCursor.getInt(cycleweekId);

				dataList.add(dataBean);
			} while (mCursor.moveToNext());

		}
		if (mCursor != null) {
			mCursor.close();
		}

		int[] temp = ViewUtils.getTodayDateTime();
		int today_year = temp[0];
		int today_month = temp[1];
		int today_mday = temp[2];
		int[] nextMonthTemp = ViewUtils.getNextMonth(today_year, today_month);
		int nextMonthYear = nextMonthTemp[0];
		int nextMonthMonth = nextMonthTemp[1];

		// Adds the computed notices for the current month and the next month.
		// ViewUtils.getNextMonth handles the change of year.
		addNoticesToList(mContext, today_year, today_month, 1, dataList);
		addNoticesToList(mContext, nextMonthYear, nextMonthMonth, 1, dataList);

		// 特殊宜忌
		dataBean = CalendarDataUtil.getMonthNotice(cy, cm, cd);
		if (dataBean != null) {
			dataList.add(dataBean);
		} else {
			// c still holds today's date here, and Calendar carries December over into January of
			// the next year.
			c.add(Calendar.MONTH, 1);
			dataBean = CalendarDataUtil.getMonthNotice(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
			if (dataBean != null) {
				dataList.add(dataBean);
			}
		}

		for (EcalendarTableDataBean mDataBean : dataList) {
			if (mDataBean.isNormal == 1) {
				// remainDays is filled by calNextDate. The sort below uses index 0, and the date
				// building below uses indices 1 to 3 as year, month and day.
				mDataBean.remainDays = CalendarConverter.calNextDate(true, today_year, today_month, today_mday, false, mDataBean.year,
						mDataBean.month, mDataBean.date, mDataBean.cycle, mDataBean.cycleWeek);
			} else {
				// Lunar entries are measured from today's lunar date, with index 6 equal to 1
				// passed as the leap-month flag.
				long[] nongli = mCnNongLiManager.calGongliToNongli(today_year, today_month, today_mday);

				mDataBean.remainDays = CalendarConverter.calNextDate(false, (int) nongli[0], (int) nongli[1],
						(int) nongli[2], nongli[6] == 1, mDataBean.year, mDataBean.month, mDataBean.date, mDataBean.cycle,
						mDataBean.cycleWeek);
			}
		}

		Collections.sort(dataList, new TableDataComparator());

		// After sorting, the first entry is the nearest entry with non-negative remainDays[0], if
		// any exists.
		if (dataList.size() > 0) {
			EcalendarTableDataBean tempBean = dataList.get(0);
			Calendar tempCal = Calendar.getInstance();
			if (tempBean.isNormal == 1) {
				// Sets the reminder to 08:00 on the next occurrence; the month is shifted to
				// zero-based. Seconds and milliseconds keep the current time's values.
				tempCal.set(tempBean.remainDays[1], tempBean.remainDays[2] - 1, tempBean.remainDays[3], 8, 0);
			} else {
				CnNongLiManager mCalendarNongLi = new CnNongLiManager();
				// A lunar next date is converted back to a solar date, with the leap flag passed
				// as false.
				long[] solar = mCalendarNongLi.nongliToGongli(tempBean.remainDays[1], tempBean.remainDays[2], tempBean.remainDays[3], false);

				tempCal.set((int) solar[0], (int) solar[1] - 1, (int) solar[2], 8, 0);
			}

			return tempCal.getTimeInMillis();
		} else {
			// With no entries at all, the current time is returned.
			return System.currentTimeMillis();
		}
	}

	/** Rest (0) or work (1) day of a region's holiday schedule ("cn", "hk", "tw", "ma"), -1 otherwise. */
	public static int getHolidayInfo(Context context, int year, int month, int day, String region) {
		return Db.getInstance(context).queryHolidayStatus(year, month, day, region);
	}

	/**
	 * Returns exactly what getHolidayInfo returns.
	 */
	public static int getHolidayType(Context context, int year, int month, int day, String region) {
		return getHolidayInfo(context, year, month, day, region);
	}

	public static ArrayList<EcalendarNoticeLightBean> getNotices(Context context, int year, int month) {
		return getNoticeBeans(context, year, month);
	}

	public static EcalendarNoticeLightBean getHolidayBean(Context context, int noticeId, int year) {
		return createNoticeBean(context, noticeId, year);
	}

	public static void update(Context context, boolean inCity) {
		// Delegates to checkHolidayUpdate with the same arguments.
		checkHolidayUpdate(context, inCity);
	}

	public static void checkHolidayUpdate(Context context, boolean inCity) {
		CalendarPreferences sp = CalendarPreferences.getInstance(context);
		boolean holidayForce = sp.getBoolean("holiday_force", false);
		boolean noFestival = TextUtils.isEmpty(sp.getFestivalsData());
		// Fetches when forced, when no festival data is stored, when inCity is set, or when
		// today's check has not succeeded yet.
		if (holidayForce || noFestival || inCity || !HolidayManager.isHolidayDataLatest(context)) {
			if (holidayForce) {
				// The force flag is cleared before the fetch, so a failed forced update is not
				// forced again.
				sp.setBoolean("holiday_force", false);
			}
			updateHolidays(context, inCity);
		}
	}

	/**
	 * Returns the fourth Thursday of November. If November 1 is a Saturday (wday 7), it moves 5
	 * days to the 6th, then adds 21 to give 27. If November 1 is a Thursday (wday 5), the result
	 * is 1 + 21 = 22. Any other month gives -1.
	 */
	public static int getThanksgivingDay(int twy, int twm) {
		if (twm == 11) { // 11月感恩节
			Calendar c = Calendar.getInstance();
			c.set(twy, twm - 1, 1);
			int wday = c.get(Calendar.DAY_OF_WEEK);
			if (wday <= 5) {
				c.add(Calendar.DAY_OF_MONTH, 5 - wday);
			} else {
				c.add(Calendar.DAY_OF_MONTH, 7 - wday + 5);
			}
			c.add(Calendar.DAY_OF_MONTH, 21);

			return c.get(Calendar.DAY_OF_MONTH);
		}
		return -1;
	}

	/**
	 * Turns one FestivalBean into a schedule row and returns the new row id cast to int.
	 */
	private static int insertFestival(Context mContext, FestivalBean dataBean, int lastUpdateM, int lastUpdateD) {
		CalendarDbManager dbManager = CalendarDbManager.getInstance(mContext);
		EcalendarTableDataBean mCalendarTableDataBean = new EcalendarTableDataBean();

		mCalendarTableDataBean.sid = "";
		mCalendarTableDataBean.flag = 5;
		mCalendarTableDataBean.isSyn = 1;
		mCalendarTableDataBean.tx = 0;
		mCalendarTableDataBean.lineType = 2;
		mCalendarTableDataBean.title = dataBean.n;
		mCalendarTableDataBean.note = dataBean.desc;
		// cal equal to 1 maps to 999 and every other value to 998. A pop of 1 gives isRing 2;
		// parseFestivals has already set pop to 0 for titles found in the schedule.
		mCalendarTableDataBean.subCatId = dataBean.cal == 1 ? 999 : 998;
		mCalendarTableDataBean.isRing = dataBean.pop == 1 ? 2 : 0;
		mCalendarTableDataBean.ring = "";

		mCalendarTableDataBean.isNormal = dataBean.gl;

		mCalendarTableDataBean.year = dataBean.y;
		mCalendarTableDataBean.month = dataBean.m;
		mCalendarTableDataBean.date = dataBean.d;
		// The month grid places a notice by its day, date.
		mCalendarTableDataBean.date = dataBean.d;

		// The lunar-side fields copy the solar date unchanged.
		mCalendarTableDataBean.nyear = mCalendarTableDataBean.year;
		mCalendarTableDataBean.nmonth = mCalendarTableDataBean.month;
		mCalendarTableDataBean.ndate = mCalendarTableDataBean.date;

		// The stored pair (10, 0) makes the time come from fire, parsed as "hour:minute", plus a
		// random delay of delta / 60 using integer division; for example, 150 gives 2.
		if (lastUpdateM == 10 && lastUpdateD == 0) {
			String[] fires = dataBean.fire.split(":");
			randomizeReminderTime(mCalendarTableDataBean, Integer.parseInt(fires[0]), Integer.parseInt(fires[1]),
					dataBean.delta / 60);
		} else {
			// For any other pair, the stored values are used directly as the hour and minute.
			mCalendarTableDataBean.hour = lastUpdateM;
			mCalendarTableDataBean.minute = lastUpdateD;
			mCalendarTableDataBean.nhour = mCalendarTableDataBean.hour;
			mCalendarTableDataBean.nminute = mCalendarTableDataBean.minute;
		}
		mCalendarTableDataBean.advance = 0;

		// cyc equal to 2 gives a one-time event, and every other value gives cycle 1.
		if (dataBean.cyc == 2) {
			mCalendarTableDataBean.cycle = 0; // 不重复
		} else {
			mCalendarTableDataBean.cycle = 1;
		}

		mCalendarTableDataBean.cycleWeek = 0;

		try {
			// data is set only when details exist or when u and t are both present. u and t are
			// written only as a pair, so data can hold u, t, festival_details or all three.
			if (!TextUtils.isEmpty(dataBean.details) || (!TextUtils.isEmpty(dataBean.u) && !TextUtils.isEmpty(dataBean.t))) {
				JSONObject detailJson = new JSONObject();
				if(!TextUtils.isEmpty(dataBean.u) && !TextUtils.isEmpty(dataBean.t)){
					detailJson.put("u", dataBean.u);
					detailJson.put("t", dataBean.t);
				}
				if (!TextUtils.isEmpty(dataBean.details)) {
					detailJson.put("festival_details", dataBean.details);
				}
				mCalendarTableDataBean.data = detailJson.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mCalendarTableDataBean.otherData = "";
		mCalendarTableDataBean.time = 0L;
		int eventId = (int) dbManager.insert(mCalendarTableDataBean);

		return eventId;
	}

	/**
	 * Null or empty lists insert nothing; key tags each row with its region.
	 */
	static void saveHolidays(ArrayList<HolidayBean> holidaysDatas, Db db, String key) {
		if (holidaysDatas != null && holidaysDatas.size() > 0) {
			for (HolidayBean bean : holidaysDatas) {
				db.insertHoliday(bean, key);
			}
		}
	}

	/**
	 * Returns the "pub" festivals followed by those in the region array named where. An entry
	 * whose title matches an existing schedule title gets pop 0.
	 */
	private static ArrayList<FestivalBean> parseFestivals(String where, Context context) {
		CalendarPreferences sp = CalendarPreferences.getInstance(context);
		String json = sp.getFestivalsData();
		ArrayList<FestivalBean> festivalList = new ArrayList<FestivalBean>();
		HashMap<String, String> scheduleTitles = new HashMap<String, String>();
		try {
			// 日程里已经存在的标题，这些节日如果有的话需要置为不弹窗
			Cursor eventCursor = CalendarDbManager.getInstance(context).querySchedules();
			// The count is checked before the do-while so that an empty cursor never reads a row.
			if (eventCursor != null && eventCursor.getCount() > 0) {
				eventCursor.moveToFirst();
				do {
					String title = eventCursor.getString(eventCursor.getColumnIndex("title"));
					if (!StringUtils.isEmpty(title)) {
						scheduleTitles.put(title, title);
					}
				} while (eventCursor.moveToNext());
			}
			if (eventCursor != null) {
				eventCursor.close();
			}

			// If the stored JSON cannot be parsed, the catch returns the list as it stands, which
			// is empty at this point.
			JSONObject jsob = new JSONObject(json);
			JSONArray pub = jsob.optJSONArray("pub");
			int pub_len = 0;
			if (pub != null) {
				pub_len = pub.length();
			}
			for (int i = 0; i < pub_len; i++) {
				FestivalBean fb = FestivalBean.convert2DataBean(pub.optJSONObject(i));
				if (fb != null) {
					if (scheduleTitles.containsKey(fb.n)) {
						fb.pop = 0; // 日程列表有这个节日不弹窗
					}
					festivalList.add(fb);
				}
			}

			// getJSONArray throws when the region key is missing, so the "pub" entries already
			// added are returned and no region entries are added.
			JSONArray array = jsob.getJSONArray(where);
			int len = 0;
			if (array != null) {
				len = array.length();
			}
			for (int i = 0; i < len; i++) {
				FestivalBean fb = FestivalBean.convert2DataBean(array.optJSONObject(i));
				if (fb != null) {
					if (scheduleTitles.containsKey(fb.n)) {
						fb.pop = 0; // 日程列表有这个节日不弹窗
					}
					festivalList.add(fb);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return festivalList;
	}

	private static void randomizeReminderTime(EcalendarTableDataBean mCalendarTableDataBean, int hour, int minute,
			int delta) {
		// For a positive delta this is normally 1 to delta, and a delta of 0 gives 0. The Calendar
		// arithmetic carries minutes into hours, so 23:50 plus 15 gives 00:05, and the change of
		// day is dropped because only the hour and minute are read.
		int randMinute = (int) Math.ceil(Math.random() * delta);
		Calendar remindTime = Calendar.getInstance();
		remindTime.set(Calendar.HOUR_OF_DAY, hour);
		remindTime.set(Calendar.MINUTE, minute);
		remindTime.add(Calendar.MINUTE, randMinute); // 从指定时间开始随机延后0~delta分钟
		mCalendarTableDataBean.hour = remindTime.get(Calendar.HOUR_OF_DAY);
		mCalendarTableDataBean.minute = remindTime.get(Calendar.MINUTE);
		mCalendarTableDataBean.nhour = mCalendarTableDataBean.hour;
		mCalendarTableDataBean.nminute = mCalendarTableDataBean.minute;
	}

	public static ArrayList<EcalendarNoticeLightBean> getNoticeBeans(Context mContext, int year, int month) {
		CalendarPreferences sp = CalendarPreferences.getInstance(mContext);
		String noticeId = sp.getWhereFes();
		// A month is kept only if it passes both this union filter and the region filter below. cn
		// allows months 4, 5, 6, 9 and 11; tw allows 4, 5, 8, 9 and 11; ma and hk allow 3, 4, 5,
		// 6, 9 and 11. Any other region returns null.
		if (month != 3 && month != 4 && month != 5 && month != 6 && month != 8 && month != 9 && month != 11) {
			return null;
		}

		if (noticeId.equals("cn")) {
			if (month != 4 && month != 5 && month != 6 && month != 9 && month != 11) {
				return null;
			}
		} else if (noticeId.equals("tw")) {
			if (month != 4 && month != 5 && month != 8 && month != 9 && month != 11) {
				return null;
			}
		} else if (noticeId.equals("ma") || noticeId.equals("hk")) {
			if (month != 3 && month != 4 && month != 5 && month != 6 && month != 9 && month != 11) {
				return null;
			}
		} else {
			return null;
		}

		ArrayList<EcalendarNoticeLightBean> temp = new ArrayList<EcalendarNoticeLightBean>();

		// Each month maps to fixed notice ids; March and April depend on the region.
		switch (month) {
		case 5:
			temp.add(createNoticeBean(mContext, -102, year));
			break;
		case 6:
			temp.add(createNoticeBean(mContext, -101, year));
			break;
		case 8:
			temp.add(createNoticeBean(mContext, -104, year));
			break;
		case 9:
			temp.add(createNoticeBean(mContext, -107, year));
			break;
		case 11:
			temp.add(createNoticeBean(mContext, -103, year));
			break;
		case 3:
		case 4:
			// For ma and hk, the Easter and -105 notices are kept only when their computed month
			// equals the requested month; April also adds the -100 notice.
			if (noticeId.equals("ma") || noticeId.equals("hk")) {
				EcalendarNoticeLightBean ee = createNoticeBean(mContext, -106, year);
				EcalendarNoticeLightBean bb = createNoticeBean(mContext, -105, year);
				if (ee.month == month) {// 需要确保耶稣受难日和复活节在当前月
					temp.add(ee);
				}
				if (bb.month == month) {// 需要确保耶稣受难日和复活节在当前月
					temp.add(bb);
				}
				if (month == 4) {
					temp.add(createNoticeBean(mContext, -100, year));
				}
			} else {
				temp.add(createNoticeBean(mContext, -100, year));
			}
			break;
		default:
		}

		// Returns null rather than an empty list, for example for ma in a year when both Easter
		// notices fall in April and March is requested.
		if (temp.size() == 0) {
			return null;
		}

		return temp;
	}

	public static EcalendarNoticeLightBean createNoticeBean(Context context, int noticeId, int year) {
		EcalendarNoticeLightBean mCalendarTableDataBean = new EcalendarNoticeLightBean();
		mCalendarTableDataBean.id = noticeId;
		AppSettings sp = AppSettings.getInstance(context);
		// A notice rings (isRing 2) only when festival notices are enabled overall and the flag
		// for this notice id is also set.
		if (sp.isFestivalNoticeEnabled()) {
			// The flag is read only when sp.isFestivalNoticeEnabled() is true and is keyed by the notice id as a string.
			// Otherwise l is always 0.
			mCalendarTableDataBean.isRing = CalendarPreferences.getInstance(context).isEnabled("" + mCalendarTableDataBean.id) ? 2 : 0;
		} else {
			mCalendarTableDataBean.isRing = 0;
		}
		mCalendarTableDataBean.cycle = 0; // 不重复
		mCalendarTableDataBean.lineType = 2;
		mCalendarTableDataBean.subCatId = 999;

		mCalendarTableDataBean.isNormal = 1;

		CalendarPreferences calendarPreferences = CalendarPreferences.getInstance(context);

		// Every notice takes its hour from getFestivalTimePart(1) and its minute from
		// getFestivalTimePart(2), whatever its date.
		mCalendarTableDataBean.hour = calendarPreferences.getFestivalTimePart(1);
		mCalendarTableDataBean.nhour = mCalendarTableDataBean.hour;
		mCalendarTableDataBean.minute = calendarPreferences.getFestivalTimePart(2);
		mCalendarTableDataBean.nminute = mCalendarTableDataBean.minute;

		switch (noticeId) {
		// 清明节
		case -100:
			mCalendarTableDataBean.title = context.getString(R.string.qingmingday);
			mCalendarTableDataBean.year = year;
			mCalendarTableDataBean.month = 4;
			mCalendarTableDataBean.date = getQingmingDay(mCalendarTableDataBean.year, mCalendarTableDataBean.month);
			mCalendarTableDataBean.nyear = mCalendarTableDataBean.year;
			mCalendarTableDataBean.nmonth = mCalendarTableDataBean.month;
			mCalendarTableDataBean.ndate = mCalendarTableDataBean.date;
			break;
		case -101:// 父亲节
			mCalendarTableDataBean.title = context.getString(R.string.fatherday);
			mCalendarTableDataBean.year = year;
			// For region tw this notice is fixed on August 8; every other region uses the computed
			// June date.
			if (CalendarPreferences.getInstance(context).getWhereFes().equals("tw")) {
				mCalendarTableDataBean.month = 8;
				mCalendarTableDataBean.date = 8;
			} else {
				mCalendarTableDataBean.month = 6;
				mCalendarTableDataBean.date = getFatherDay(mCalendarTableDataBean.year, mCalendarTableDataBean.month);
			}
			mCalendarTableDataBean.nyear = mCalendarTableDataBean.year;
			mCalendarTableDataBean.nmonth = mCalendarTableDataBean.month;
			mCalendarTableDataBean.ndate = mCalendarTableDataBean.date;
			break;
		case -102:// 母亲节
			mCalendarTableDataBean.title = context.getString(R.string.motherday);
			mCalendarTableDataBean.year = year;
			mCalendarTableDataBean.month = 5;
			mCalendarTableDataBean.date = getMotherDay(mCalendarTableDataBean.year, mCalendarTableDataBean.month);
			mCalendarTableDataBean.nyear = mCalendarTableDataBean.year;
			mCalendarTableDataBean.nmonth = mCalendarTableDataBean.month;
			mCalendarTableDataBean.ndate = mCalendarTableDataBean.date;
			break;
		case -103:// 感恩节
			mCalendarTableDataBean.title = context.getString(R.string.thanksgivingday);
			mCalendarTableDataBean.year = year;
			mCalendarTableDataBean.month = 11;
			mCalendarTableDataBean.date = getThanksgivingDay(mCalendarTableDataBean.year, mCalendarTableDataBean.month);
			mCalendarTableDataBean.nyear = mCalendarTableDataBean.year;
			mCalendarTableDataBean.nmonth = mCalendarTableDataBean.month;
			mCalendarTableDataBean.ndate = mCalendarTableDataBean.date;
			break;
		case -104:// 祖父母节
			mCalendarTableDataBean.title = context.getString(R.string.grandparents_day);
			Calendar c = Calendar.getInstance();
			// Calendar months are zero-based, so 7 is August. The Sunday is chosen through the
			// WEEK_OF_MONTH and DAY_OF_WEEK fields, so the resulting day depends on Calendar's
			// week numbering for the default locale.
			c.set(year, 7, 1);
			if (c.get(Calendar.DAY_OF_WEEK) > 1) {
				c.set(Calendar.WEEK_OF_MONTH, 5);
			} else {
				c.set(Calendar.WEEK_OF_MONTH, 4);
			}
			c.set(Calendar.DAY_OF_WEEK, 1);
			mCalendarTableDataBean.year = year;
			mCalendarTableDataBean.month = 8;
			mCalendarTableDataBean.date = c.get(Calendar.DAY_OF_MONTH);
			mCalendarTableDataBean.nyear = mCalendarTableDataBean.year;
			mCalendarTableDataBean.nmonth = mCalendarTableDataBean.month;
			mCalendarTableDataBean.ndate = mCalendarTableDataBean.date;
			break;
		// 耶稣受难日|圣枝主日
		case -105: {
			// Two days before Easter, letting Calendar carry into the previous month: an Easter of
			// April 1 gives March 30. getEasterDate returns null outside its year range.
			int[] easterDate = getEasterDate(year);
			Calendar c1 = Calendar.getInstance();
			c1.set(year, easterDate[0] - 1, easterDate[1]);
			c1.add(Calendar.DAY_OF_MONTH, -2);
			mCalendarTableDataBean.title = context.getString(R.string.passion_sunday);
			mCalendarTableDataBean.year = year;
			mCalendarTableDataBean.month = c1.get(Calendar.MONTH) + 1;
			mCalendarTableDataBean.date = c1.get(Calendar.DAY_OF_MONTH);
			mCalendarTableDataBean.nyear = mCalendarTableDataBean.year;
			mCalendarTableDataBean.nmonth = mCalendarTableDataBean.month;
			mCalendarTableDataBean.ndate = mCalendarTableDataBean.date;
			break;
		}

		// 复活节
		case -106: {
			mCalendarTableDataBean.title = context.getString(R.string.easter_day);
			int[] easterDate = getEasterDate(year);
			mCalendarTableDataBean.year = year;
			mCalendarTableDataBean.month = easterDate[0];
			mCalendarTableDataBean.date = easterDate[1];
			mCalendarTableDataBean.nyear = mCalendarTableDataBean.year;
			mCalendarTableDataBean.nmonth = mCalendarTableDataBean.month;
			mCalendarTableDataBean.ndate = mCalendarTableDataBean.date;
			break;
		}

		case -107:
			// 种田节
			mCalendarTableDataBean.title = context.getString(R.string.farmer_day);
			mCalendarTableDataBean.year = year;
			mCalendarTableDataBean.month = 9;
			mCalendarTableDataBean.date = getFarmerDay(mCalendarTableDataBean.year, mCalendarTableDataBean.month);
			mCalendarTableDataBean.nyear = mCalendarTableDataBean.year;
			mCalendarTableDataBean.nmonth = mCalendarTableDataBean.month;
			mCalendarTableDataBean.ndate = mCalendarTableDataBean.date;
			break;
		default:
			break;
		}
		return mCalendarTableDataBean;
	}

	// -1代表异常
	public static int getFarmerDay(int twy, int twm) {
		if (twm == 9) {
			if(twy >= 2018){
				CnNongLiManager mCnNongLiManager = new CnNongLiManager();
				return mCnNongLiManager.getJieqi(twy, (twm - 1) * 2 + 1);
			}
		}
		return -1;
	}

	// 返回null代表异常。返回的数组中0是月份，1是日
	public static int[] getEasterDate(int year) {
		// Only years 1901 to 2099 are computed; any other year returns null.
		if (year <= 1900 || year >= 2100) {
			return null;
		}

		// Worked example for 2000: a = 5, b = 0 and c = 5, so d = 119 % 30 = 29. day = 29 + 22 +
		// 199 % 7 = 54, which is over 31, giving April 23.
		int a = year % 19, b = year % 4, c = year % 7;
		int d = (a * 19 + 24) % 30;
		int month = 4;
		int day = d + 22 + (b * 2 + c * 4 + d * 6 + 5) % 7;
		if (day > 31) {
			day -= 31;
		} else {
			// A day of 31 or less stays in March; for example, the smallest sum, 22, gives March
			// 22.
			month = 3;
		}

		return new int[] { month, day };
	}

	private static void addNoticesToList(Context context, int year, int month, int day,
			ArrayList<EcalendarTableDataBean> dataList) {
		// Appends the computed notices for that month; a null result adds nothing.
		ArrayList<EcalendarNoticeLightBean> commemDates = getNoticeBeans(context, year, month);
		if (commemDates != null) {
			dataList.addAll(commemDates);
		}
	}

	/**
	 * Returns the third Sunday of June. If June 1 is a Tuesday (wday 3), the result is 22 - 3 + 1
	 * = 20. If June 1 is a Sunday, the result is 15. Any other month gives -1.
	 */
	public static int getFatherDay(int twy, int twm) {
		if (twm == 6) {
			Calendar c = Calendar.getInstance();
			c.set(twy, twm - 1, 1);
			int wday = c.get(Calendar.DAY_OF_WEEK);
			if (wday <= 1) {
				return 15;
			} else {
				return 22 - wday + 1;
			}
		}

		return -1;
	}

	public static ArrayList<NationalHolidayBean> loadNationalHolidays(Context context) {
		ArrayList<NationalHolidayBean> list = new ArrayList<NationalHolidayBean>();
		boolean ifInSameYear = false;
		int lastYearValue = -1;
		CalendarPreferences sp = CalendarPreferences.getInstance(context);
		String whereFes = sp.getWhereFes();
		// Columns are read by position (1, 2, 3, 4 and 6), so the order of queryNationalHolidays'
		// result columns must stay fixed.
		Cursor c = Db.getInstance(context).queryNationalHolidays(whereFes);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			do {
				NationalHolidayBean nationalHoliday = new NationalHolidayBean();
				nationalHoliday.date = c.getString(1);
				nationalHoliday.name = c.getString(2);
				nationalHoliday.fangjiaStr = c.getString(3);
				nationalHoliday.tiaoxiuStr = c.getString(4);
				nationalHoliday.totalDays = c.getInt(6);
				try {
					// date is taken as eight digits: year, then month, then day. If a parse fails,
					// the row is still added with its derived fields left unset, and lastYearValue
					// is not updated.
					String yearStr = nationalHoliday.date.substring(0, 4);
					String monthStr = nationalHoliday.date.substring(4, 6);
					String dayStr = nationalHoliday.date.substring(6, 8);
					nationalHoliday.y = Integer.parseInt(yearStr);
					nationalHoliday.m = Integer.parseInt(monthStr);
					nationalHoliday.d = Integer.parseInt(dayStr);
					nationalHoliday.dateStr = monthStr + context.getString(R.string.str_month) + dayStr
							+ context.getString(R.string.str_day);
					nationalHoliday.weekStr = ViewUtils.getWeekString(nationalHoliday.y, nationalHoliday.m, nationalHoliday.d, 0);
					// true when this row's year equals the previous parsed row's year, so the
					// first row is always false.
					ifInSameYear = nationalHoliday.y == lastYearValue ? true : false;
					nationalHoliday.ifInSameYear = ifInSameYear;
					lastYearValue = nationalHoliday.y;
				} catch (Exception e) {
				}
				list.add(nationalHoliday);
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

	
	public static boolean hasPendingSync(String mLoginSession, Context mContext) {
		// Returns false for every input; neither argument is read.
		return false;
	}
	
	
}
