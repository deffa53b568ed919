/*
 * Answers holiday and festival questions for the calendar: static methods look up a region's
 * public holidays in the Db table or hand off to HolidayManager, while a singleton built on the
 * application context parses date strings, checks contacts permission, reads a contact's phone
 * number and tests whether a festival entry exists. containsFestival reloads the in-memory
 * festivalList from CalendarDbManager on every call before matching, so the list always reflects
 * the database at call time.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;

import java.util.ArrayList;

public class FestivalManager {

	private Context context;
	private CnNongLiManager lunarManager;

	private static FestivalManager instance;
	private ArrayList<EcalendarTableDataFestivalBean> festivalList;
	private CalendarDbManager dbHelper;
	
	private FestivalManager(Context context) {
		this.context = context;
		lunarManager = new CnNongLiManager();
	}

	/** Name of the region's public holiday on a date, "" when the date is none. */
	public static String getFestival(Context context, int year, int month, int day, String region) {
		// Key for the match against column 1, built as the year followed by
		// ViewUtils.formatTwoDigits of the month and of the day.
		String date = year + ViewUtils.formatTwoDigits(month) + ViewUtils.formatTwoDigits(day);
		String name = "";
		Cursor c = cn.ralvitor.ecalendar.pad.common.Db.getInstance(context).queryNationalHolidays(region);
		if (c != null) {
			// Stops at the first row whose key matches and whose name in column 2 is non-empty; a
			// match with an empty name lets the scan go on, and no match returns "".
			while (name.isEmpty() && c.moveToNext()) {
				if (date.equals(c.getString(1))) {
					name = c.getString(2);
				}
			}
			c.close();
		}
		return name;
	}

	public static int getHolidayFlag(Context context, int year, int month, int day, String region) {
		return HolidayManager.getHolidayInfo(context, year, month, day, region);
	}

	public static ArrayList<cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean> getFestivals(Context context, int year, int month) {
		return HolidayManager.getNoticeBeans(context, year, month);
	}

	/** The next festival notice time, which the ad config is asked about. */
	public static long getLastFestivalTime(Context context) {
		return HolidayManager.getNextNoticeTime(context);
	}

	/** Loads the bundled holiday schedule on the first run. */
	public static void init(Context context) {
		HolidayManager.importHolidaysFromAssets(context);
	}

	/** Updates the holiday data from the server when it is stale or the update is forced. */
	public static void refresh(Context context, boolean force) {
		HolidayManager.checkHolidayUpdate(context, force);
	}

	public static FestivalManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton does not hold on to the caller's
			// activity.
			instance = new FestivalManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns {year, month, day} as ints, or {0, 0, 0} when nothing parses. "2020-05-06" gives
	 * {2020, 5, 6}; "--05-06" loses its "--" and gives {0, 5, 6}; "20200506" and "2020/5/6" give
	 * {2020, 5, 6}; "5/6" gives {0, 5, 6}. A year outside ViewUtils.minYear to maxYear becomes 0.
	 * A failed parse throws before date is replaced, so the result stays all zeros.
	 */
	public int[] parseDate(String dateStr) {
		int[] date = new int[] { 0, 0, 0 };
		String[] data = dateStr.replaceAll("--", "").split("-");
		if (dateStr.contains("-")) {
			try {
				if (data.length == 2) {
					date = new int[] { 0, Integer.parseInt(data[0]), Integer.parseInt(data[1]) };
				} else {
					int year = Integer.parseInt(data[0]);
					date = new int[] { year < ViewUtils.minYear || year > ViewUtils.maxYear ? 0 : year,
							Integer.parseInt(data[1]), Integer.parseInt(data[2]) };
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (dateStr.length() == 8 && !dateStr.contains("/")) {
			try {
				int year = Integer.parseInt(dateStr.substring(0, 4));
				date = new int[] { year < ViewUtils.minYear || year > ViewUtils.maxYear ? 0 : year,
						Integer.parseInt(dateStr.substring(4, 6)), Integer.parseInt(dateStr.substring(6, 8)) };
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (dateStr.contains("/")) {
			try {
                String[] split = dateStr.split("/");
                if (split.length == 2) {
                    date = new int[] { 0, Integer.parseInt(split[0]), Integer.parseInt(split[1]) };
                } else {
                    int year = Integer.parseInt(split[0]);
                    date = new int[] { year < ViewUtils.minYear || year > ViewUtils.maxYear ? 0 : year,
                            Integer.parseInt(split[1]), Integer.parseInt(split[2]) };
                }
            } catch (Exception e) {
			}
		}
		return date;
	}

	public boolean hasContactsPermission() {
		// Defaults to true, so a check that throws reports the permission as granted.
		boolean hasContactsPermission = true;
		try {
			int checkContacts = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
			hasContactsPermission = checkContacts == PermissionChecker.PERMISSION_GRANTED;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasContactsPermission;
	}

	/**
	 * Accepts the same dash forms as parseDate, but keeps month and day as the original text, so
	 * "2020-05-06" gives {"2020", "05", "06"}; other forms, or a year that is not a number, give
	 * three empty strings.
	 */
	public String[] parseDateParts(String dateStr) {
		String[] date = new String[] { "", "", "" };
		String[] data = dateStr.replaceAll("--", "").split("-");
		if (dateStr.contains("-")) {
			try {
				if (data.length == 2) {
					date = new String[] { "0", data[0], data[1] };
				} else {
					int year = Integer.parseInt(data[0]);
					date = new String[] { year < ViewUtils.minYear || year > ViewUtils.maxYear ? "0" : year + "",
							data[1], data[2] };
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	public String getPhoneByContactId(long mContactId) {
		String phoneNum = "";
		final ContentResolver resolver = context.getContentResolver();
		// Reads data1 of the first phone-type data row for the raw contact; returns "" when there
		// is none.
		final Cursor phone = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] { "data1" },
				"mimetype='vnd.android.cursor.item/phone_v2' and raw_contact_id='"
						+ mContactId + "'", null, null);
		if (phone != null && phone.moveToFirst()) {
			phoneNum = phone.getString(0);
		}
		if (phone != null) {
			phone.close();
		}
		return phoneNum;
	}
	
	public boolean containsFestival(String festivalName, int year, int month, int day, int isLeap) {
		if(festivalList == null) {
			festivalList = new ArrayList<EcalendarTableDataFestivalBean>();
		}
		// Reloads the list on every call, which costs one query each time.
		loadFestivals();
		if(festivalList.size() == 0) {
			return false;
		}
		for (int i = 0; i < festivalList.size(); i++) {
			EcalendarTableDataFestivalBean bean = festivalList.get(i);
			// All five must match: the title, the year, the month, the day, and isLeap against
			// isNormal (column 6).
			if (TextUtils.equals(festivalName, bean.title)
					&& (year == bean.year && month == bean.month
							&& day == bean.date && isLeap == bean.isNormal)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 加载节日缓冲到内存中
	 * */
	private void loadFestivals(){
		if(dbHelper == null) {
			dbHelper = CalendarDbManager.getInstance(context);
		}
		festivalList.clear();
		Cursor cursor = dbHelper.queryByType(1003);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			do {
				EcalendarTableDataFestivalBean bean = new EcalendarTableDataFestivalBean();
				// Strips anything that looks like an HTML tag, shortest match first, so titles
				// compare as plain text.
				bean.title = cursor.getString(2).replaceAll("<.*?>", "");
				bean.year = cursor.getInt(7);
				bean.month = cursor.getInt(8);
				bean.date = cursor.getInt(9);
				bean.isNormal = cursor.getInt(6);
				festivalList.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
