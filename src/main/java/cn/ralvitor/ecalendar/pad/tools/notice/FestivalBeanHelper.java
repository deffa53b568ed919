/*
 * Fills an EcalendarTableDataFestivalBean from another bean or from a database row, fills in a
 * missing sid, and builds a short label for a day from the cached month data. copyFromBean and
 * loadFromCursor copy the same fields and then apply the same post-processing: tags are stripped
 * from the title, the date is capped, the leap-month flag is read from the JSON data, parseData
 * runs, and the cycle is defaulted for subCatId 1004.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FestivalBeanHelper {

	public static void copyFromBean(Context context, EcalendarTableDataFestivalBean target, EcalendarTableDataBean source) {
		target.id = source.id;
		target.sid = source.sid;
		target.flag = source.flag;
		target.isSyn = source.isSyn;
		target.tx = source.tx;
		target.lineType = source.lineType;
		// The non-greedy pattern removes each tag on its own, e.g. "<b>New</b> Year" becomes "New
		// Year".
		target.title = source.title.replaceAll("<.*?>", "");
		target.note = source.note;
		target.catId = source.catId;
		target.isRing = source.isRing;
		target.ring = source.ring;
		target.isNormal = source.isNormal;
		target.year = source.year;
		target.month = source.month;
		target.date = source.date;
		target.hour = source.hour;
		target.minute = source.minute;
		target.nyear = source.nyear;
		target.nmonth = source.nmonth;
		target.ndate = source.ndate;
		target.nhour = source.nhour;
		target.nminute = source.nminute;
		target.advance = source.advance;
		target.cycle = source.cycle;
		target.cycleWeek = source.cycleWeek;
		target.data = source.data;
		target.otherData = source.otherData;
		target.time = source.time;
		target.subCatId = source.subCatId;
		target.versionCode = source.versionCode;
		target.updateTime = source.updateTime;

		// Days (isNormal 0) above 30 are capped, e.g. day 31 is kept as 30.
		if (target.isNormal == 0 && target.date > 30) {
			target.date = 30;
		}
		// isLeapMonth is read before parseData. If the JSON is malformed, the exception is
		// swallowed and leapMonthFlag keeps whatever value it held before.
		if (!StringUtils.isEmpty(target.data)) {
			try {
				JSONObject extra = new JSONObject(target.data);
				target.leapMonthFlag = extra.optInt("isLeapMonth", 0);
			} catch (JSONException e) {
			}

		}
		// parseData runs whether or not the JSON read above succeeded.
		target.parseData(target.data);

		// subCatId 1004 with no repeat and no year is given cycle 1.
		if (target.subCatId == 1004
				&& target.cycle == 0 && target.year == 0) {
			target.cycle = 1;
		}
	}

	public static void loadFromCursor(Context context, EcalendarTableDataFestivalBean target, int tableId) {
		// The column indices below must match the column order that queryById returns. If no row
		// is found, target is left unchanged.
		Cursor c = CalendarDbManager.getInstance(context).queryById(tableId);
		if (c != null && c.moveToFirst()) {
			target.id = c.getInt(0);
			target.sid = c.getString(1);
			target.flag = c.getInt(2);
			target.isSyn = c.getInt(3);
			target.tx = c.getLong(4);
			target.lineType = c.getInt(5);
			target.title = c.getString(6).replaceAll("<.*?>", "");
			target.note = c.getString(7);
			target.catId = c.getInt(8);
			target.isRing = c.getInt(9);
			target.ring = c.getString(10);
			target.isNormal = c.getInt(11);
			target.year = c.getInt(12);
			target.month = c.getInt(13);
			target.date = c.getInt(14);
			target.hour = c.getInt(15);
			target.minute = c.getInt(16);
			target.nyear = c.getInt(17);
			target.nmonth = c.getInt(18);
			target.ndate = c.getInt(19);
			target.nhour = c.getInt(20);
			target.nminute = c.getInt(21);
			target.advance = c.getLong(22);
			target.cycle = c.getInt(23);
			target.cycleWeek = c.getInt(24);
			target.data = c.getString(25);
			target.otherData = c.getString(26);
			target.time = c.getLong(27);
			target.subCatId = c.getInt(28);
			target.versionCode = c.getInt(29);
			target.updateTime = c.getInt(30);

			if (target.isNormal == 0 && target.date > 30) {
				target.date = 30;
			}
			if (!StringUtils.isEmpty(target.data)) {
				try {
					JSONObject extra = new JSONObject(target.data);
					target.leapMonthFlag = extra.optInt("isLeapMonth", 0);
				} catch (JSONException e) {
				}

			}
			target.parseData(target.data);

			if (target.subCatId == 1004
					&& target.cycle == 0 && target.year == 0) {
				target.cycle = 1;
			}
		}
		// The cursor is closed whether or not a row was found.
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Returns true if the bean has a sid. If it is missing, sid and isSyn are
	 * reloaded from the row with the bean's id first.
	 */
	public static boolean loadNameIfMissing(Context context, EcalendarTableDataFestivalBean bean) {
		if (!TextUtils.isEmpty(bean.sid)) {
			return true;
		}
		if (TextUtils.isEmpty(bean.sid)) {
			Integer integer = Integer.valueOf("" + bean.id);
			Cursor c = CalendarDbManager.getInstance(context).queryById(integer);
			if (c != null && c.moveToFirst()) {
				if (c.getCount() >= 1) {
					bean.sid = c.getString(1);
					bean.isSyn = c.getInt(3);
				}
			}
			if (c != null) {
				c.close();
			}
		}
		// Returns false when the row is missing or its sid is empty, so callers can tell that no
		// sid is available.
		return !TextUtils.isEmpty(bean.sid);
	}

	/**
	 * Returns "" when day is 0 or less, when the month cache or the month's list is missing or
	 * empty, or when any exception is thrown.
	 */
	public static String getFestivalLabel(Context context, int year, int month, int day) {
		if (day <= 0) {
			return "";
		}
		try {
			List<String> festLists = Arrays.asList(context.getResources()
					.getStringArray(R.array.important_festivals));
			// 999 stays in place when the day has no notice JSON. The fallback below uses it to
			// tell that case apart.
			int sub_catid = 999;
			// The cache key is the year followed by formatTwoDigits(month).
			String key = year + ViewUtils.formatTwoDigits(month);
			Hashtable<String, ArrayList<CalendarDay>> mCalDays = ApplicationManager.getInstance().getMonthCache();
			String festival = null;
			if (mCalDays != null && !mCalDays.isEmpty()) {
				ArrayList<CalendarDay> daysList = mCalDays.get(key);
				if (daysList != null && !daysList.isEmpty()) {
					// day is 1-based, so day 1 reads index 0.
					CalendarDay c = daysList.get(day - 1);
					{
						JSONObject dayInfo = c.getNoticeJson(false);
						if (dayInfo != null) {
							try {
								sub_catid = dayInfo.getInt("sub_catid");
								// Titles with sub_catid 998 are not used. Titles longer than 4
								// characters are replaced by their entry in holidayShortNames when
								// one exists.
								if (sub_catid != 998) {
									festival = dayInfo.optString("title");
									if (festival.length() > 4 &&
											HolidayNameMap.holidayShortNames.containsKey(festival)) {
										festival = HolidayNameMap.holidayShortNames.get(festival);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					// If the title is not in important_festivals or is empty, shuJiu wins when it
					// is set. Otherwise shuJiuDesc or lunarDayText is used, but only when
					// sub_catid is not 999 or the title is empty. So a title whose sub_catid is
					// 999 and which is not important is kept.
					boolean iompertantFestival = festLists.contains(festival);
					if (!iompertantFestival || StringUtils.isEmpty(festival)) {
						if (!TextUtils.isEmpty(c.shuJiu)) {
							festival = c.shuJiu;
						} else if (sub_catid != 999 || TextUtils.isEmpty(festival)) {
							if (!TextUtils.isEmpty(c.shuJiuDesc)) {
								festival = c.shuJiuDesc;
							} else {
								festival = c.lunarDayText;
							}
						}
					}

					// The result is cut to 4 characters, e.g. a 6-character name keeps its first
					// 4.
					if (!TextUtils.isEmpty(festival) && festival.length() > 4) {
						festival = festival.substring(0, 4);
					}

					return festival;
				}
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
		return "";
	}
}
