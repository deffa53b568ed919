/*
 * Answers date-based lookups through getType, which returns a JSON string instead of a MIME type;
 * query, insert, update and delete do nothing. queryPath picks a handler by the path prefix: lunar
 * details for a Gregorian day, reminder text for that day and the next two, weather for a day in
 * the stored province, or widget settings. The lunar manager is created on first use and kept in a
 * field shared by queryPath and buildDayReminderText. A JSONException makes getType return null.
 */
package cn.ralvitor.ecalendar.pad.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateFormat;

import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarProvider extends ContentProvider {
	/** contentUri */
	public static final Uri contentUri = Uri.parse("content://cn.ralvitor.ecalendar.pad.provider/");
	public CnNongLiManager nongLiManager = null;

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		try {
			return queryPath(uri);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null for a null URI, an unknown prefix, a date part that is too short or not all
	 * digits, or a year outside the supported range.
	 */
	public String queryPath(Uri uri) throws JSONException {
		if (uri != null) {
			String path = uri.getPath();
			if (path.startsWith("/nongli/") && path.length() >= 16) {
				// For "/nongli/20240315" the eight characters after the prefix are "20240315",
				// split into year 2024, month 3 and day 15; the length check of at least 16 makes
				// sure these substrings exist.
				String date_paramter = path.substring(8, 16);
				if (date_paramter.matches("[0-9]*")) {
					// 农历接口
					int g_year = Integer.valueOf(path.substring(8, 12));
					int g_month = Integer.valueOf(path.substring(12, 14));
					int g_date = Integer.valueOf(path.substring(14, 16));

					if (!ViewUtils.isYearInRange(g_year)) {
                        return null;
                    }

					if (null == nongLiManager) {
						nongLiManager = new CnNongLiManager();
					}
					// The array is read by index. Index 0 is the lunar year, and 1 and 2 are the
					// one-based lunar month and day that index the name tables. Indexes 3 to 5 go
					// to cyclicalm for year, month and day, and index 6 equal to 1 adds the 闰
					// prefix to the month.
					long[] dd = nongLiManager.calGongliToNongli(g_year, g_month, g_date);
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("nong_year", String.valueOf(dd[0]));
					jsonObj.put("nong_month", (dd[6] == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[(int) dd[1] - 1]);
					jsonObj.put("nong_date", CnNongLiManager.lunarDate[(int) dd[2] - 1]);
					jsonObj.put("nong_year_gz", nongLiManager.cyclicalm((int) dd[3]));
					jsonObj.put("nong_month_gz", nongLiManager.cyclicalm((int) dd[4]));
					jsonObj.put("nong_date_gz", nongLiManager.cyclicalm((int) dd[5]));

					return jsonObj.toString();
				}
			} else if (path.startsWith("/tixing/") && path.length() >= 16) {
				String date_paramter = path.substring(8, 16);
				if (date_paramter.matches("[0-9]*")) {
					// 提醒接口
					int g_year = Integer.valueOf(path.substring(8, 12));
					int g_month = Integer.valueOf(path.substring(12, 14));
					int g_date = Integer.valueOf(path.substring(14, 16));

					JSONObject jsonObj = new JSONObject();

					jsonObj.put("tixing", buildDayReminderText(getContext(), g_year, g_month, g_date));
					return jsonObj.toString();
				}
			} else if (path.startsWith("/weather/") && path.length() >= 17) {
				// The weather prefix is one character longer, so the date sits at indexes 9 to 17.
				// For "/weather/20240315/2", the character at index 18 is read as the query type,
				// here 2.
				String date_paramter = path.substring(9, 17);
				if (date_paramter.matches("[0-9]*")) {
					// 天气接口
					int year = Integer.valueOf(path.substring(9, 13));
					int month = Integer.valueOf(path.substring(13, 15));
					int date = Integer.valueOf(path.substring(15, 17));
                    // Type 1 reads weather through getWeather and type 2 forces refreshWeather.
                    // Type 3 first moves the stored province to the next city in the list, then
                    // reads like type 1.
                    int queryType = 1;

					if (path.length() >= 19 && path.substring(18, 19).matches("[0-9]")) {
						queryType = Integer.valueOf(path.substring(18, 19));
					}

					// 切换到列表中的下一个地区
					if (queryType == 3) {
                        AppSettings.getInstance(getContext()).getProvinceName();
                        String codePlace = AppSettings.getInstance(getContext()).getProvinceCode();

						int needChange = 0;
						Cursor cursor = CalendarDbManager.getInstance(getContext()).queryCities();
						if (null != cursor && cursor.moveToFirst()) {
							if ((cursor.getCount() > 1)) {
								// Walks the rows, comparing column 1 with the stored province
								// code. On a match it stores the next row's name (column 2) and
								// code, or wraps to the first row when the match is the last row.
								// If the code is never found, nothing changes.
								while (true) {
									String pCode = cursor.getString(1); // provinceCode
									if (pCode.equals(codePlace)) {
										if (cursor.moveToNext()) {
											AppSettings.getInstance(getContext())
													.setProvinceInfo(cursor.getString(2), cursor.getString(1));
											break;
										} else {
											if (cursor.moveToFirst()) {
												AppSettings.getInstance(getContext()).setProvinceInfo(cursor.getString(2),
														cursor.getString(1));
											}
											break;
										}
									}

									if (!cursor.moveToNext()) {
                                        break;
                                    }
								}
							} else {
								// Exactly one city is stored, so there is nothing to switch to and
								// the request ends with resultCode 1003. With no cursor or no
								// rows, the code falls through and fetches weather as usual.
								needChange = 1;
							}
						} else {
							needChange = 0;
						}
						if (cursor != null) {
                            cursor.close();
                        }
						if (needChange == 1) {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("resultCode", "1003");
							jsonObj.put("city", "");
							jsonObj.put("nowTemp", "");
							jsonObj.put("weather", "");
							return jsonObj.toString();
						}

					}
					WeatherData data = null;
					try {
						if (queryType == 2) {
							data = WeatherFetcher.refreshWeather(getContext(),
									AppSettings.getInstance(getContext()).getProvinceName(),
									AppSettings.getInstance(getContext()).getProvinceCode());
						} else {
							data = WeatherFetcher.getWeather(getContext(),
									AppSettings.getInstance(getContext()).getProvinceName(),
									AppSettings.getInstance(getContext()).getProvinceCode());
						}
					} catch (Exception e) {
						e.printStackTrace();
						// On any fetch failure it falls back to getWeatherByCode with only the
						// province code.
						data = WeatherFetcher.getWeatherByCode(getContext(), AppSettings.getInstance(getContext()).getProvinceCode());

					}

					if (null == data) {
						data = new WeatherData();
					}

					if (data.dayList.size() > 0) {
						String preR = date_paramter;
						int redirectCount = 0;
						// Finds the first day whose date string starts with the requested eight
						// digits, for example "20240315"; redirectCount equals the list size when
						// none matches.
						while (redirectCount < data.dayList.size() && !data.dayList.get(redirectCount).date.startsWith(preR))
							redirectCount++;

						// 查找到数据
						if (redirectCount < data.dayList.size()) {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("resultCode", "1000");
							jsonObj.put("city", data.city);
							// The current temperature is reported only when the match is the first
							// or second entry; later days get an empty nowTemp.
							if (redirectCount <= 1) {
								jsonObj.put("nowTemp", data.currentTemp);
							} else {
								jsonObj.put("nowTemp", "");
							}
							jsonObj.put("weather", data.dayList.get(redirectCount).getWeatherDesc());
							return jsonObj.toString();
						}
						// 未找到天气
						else {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("resultCode", "1001");
							jsonObj.put("city", data.city);
							jsonObj.put("nowTemp", "");
							jsonObj.put("weather", "");
							return jsonObj.toString();
						}
					}
					// 没有天气数据
					else {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("resultCode", "1002");
						jsonObj.put("city", data.city);
						jsonObj.put("nowTemp", "");
						jsonObj.put("weather", "");
						return jsonObj.toString();
					}
				}
			} else if (path.startsWith("/widgetSettings")) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("packageName", AppSettings.getInstance(getContext()).getCustomAppPackage());
				jsonObj.put("IsWidgetUse24Hours", DateFormat.is24HourFormat(getContext()));
				return jsonObj.toString();
			}
		}
		return null;
	}

	/**
	 * Builds one line of text for the given day, the next day and the day after, each part listing
	 * its solar term and calendar events. A day with neither is left out, except that an empty
	 * today may show the getShuJiuOrShufu label instead. The queried day's solar and lunar years
	 * are used for all three days.
	 */
	public String buildDayReminderText(Context context, int g_year, int g_month, int g_date) {

		if (null == nongLiManager) {
			nongLiManager = new CnNongLiManager();
		}
		long[] dd = nongLiManager.calGongliToNongli(g_year, g_month, g_date);
		int lunarYear = (int) dd[0];
		StringBuffer sb = new StringBuffer();
		CalendarDayBuilder builder = new CalendarDayBuilder();
		CnJieQiManager jieqi = new CnJieQiManager(g_year, g_month);

		// 获得本日的日历事件
		ArrayList<EcalendarTableDataBean> currentToDayItems = builder.getDayEvents(context, g_year, g_month, g_date);
		String jie = jieqi.getJieQi(g_date);
		if (currentToDayItems.isEmpty() && jie.equals("")) {
			String[] shujioStrings = jieqi.getShuJiuOrShufu(g_date);
			if (null != shujioStrings && shujioStrings.length > 1 && !shujioStrings[1].equals("")) {
				sb.append("今天是:" + shujioStrings[1] + " ");
			}
		} else {
			sb.append(
					"今天:" + (jie.equals("") ? "" : jie + " ") + buildEventList(g_year, lunarYear, currentToDayItems)
							+ " ");
		}

		// 计算明天是几号
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence g_month - 1. add rolls over month and year ends:
		// 2024-01-31 plus one day gives 2024-02-01.
		c.set(g_year, g_month - 1, g_date);
		c.add(Calendar.DATE, 1);

		// 获得明日的日历事件
		ArrayList<EcalendarTableDataBean> tomorrowItems = builder.getDayEvents(context, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		// CnJieQiManager is built for one year and month, so a new one is made only when tomorrow
		// falls in another month, as in that example, where it becomes (2024, 2).
		if (c.get(Calendar.MONTH) + 1 != g_month) {
			jieqi = new CnJieQiManager(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		}
		jie = jieqi.getJieQi(c.get(Calendar.DAY_OF_MONTH));
		if (!tomorrowItems.isEmpty() || !jie.equals("")) {
			sb.append("明天:" + (jie.equals("") ? "" : jie + " ")
					+ buildEventList(g_year, lunarYear, tomorrowItems) + " ");
		}

		// 计算后天是几号
		int lastTimeMonth = c.get(Calendar.MONTH) + 1;
		// Tomorrow's month is saved before this step, so the day after gets a new solar-term
		// manager only when it crosses into another month.
		c.add(Calendar.DATE, 1);

		// 获得后日的日历事件
		ArrayList<EcalendarTableDataBean> afterTomorrowItems = builder.getDayEvents(context, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		if (c.get(Calendar.MONTH) + 1 != lastTimeMonth) {
			jieqi = new CnJieQiManager(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		}
		jie = jieqi.getJieQi(c.get(Calendar.DAY_OF_MONTH));
		if (!afterTomorrowItems.isEmpty() || !jie.equals("")) {
			sb.append("后天:" + (jie.equals("") ? "" : jie + " ")
					+ buildEventList(g_year, lunarYear, afterTomorrowItems));
		}

		return sb.toString();
	}

	/**
	 * Appends events in reverse list order, each followed by a space. Types 1003 and 1004 add a
	 * count from the solar year when isNormal is 1, otherwise from the lunar year. With g_year
	 * 2024, bean.year 1990 and isNormal 1, type 1003 gives "title[34周岁] ". Type 1003 shows the
	 * count only when bean.year is positive, while 1004 always shows it. Type 1005 shows the title
	 * alone, and any other type is prefixed "HH:MM-".
	 */
	public String buildEventList(int g_year, int lunarYear, ArrayList<EcalendarTableDataBean> currentToDayItems) {

		StringBuffer sb = new StringBuffer();
		for(int i = currentToDayItems.size()-1;i>=0;i--){
			EcalendarTableDataBean bean = currentToDayItems.get(i);
			int type = bean.subCatId;
			if(type==1005||type==1004||type==1003){
				int lunarOrSolor = bean.isNormal;
				if(type==1003){
					int notifyYear;
					if(lunarOrSolor==1){
						notifyYear = g_year;
					}else{
						notifyYear = lunarYear;
					}
					sb.append(bean.title);
					
					if(bean.year>0){
						sb.append("["+(notifyYear-bean.year)+"周岁] ");
					}else{
						sb.append(" ");
					}
				}else if(type==1004){
					int notifyYear;
					if(lunarOrSolor==1){
						notifyYear = g_year;
					}else{
						notifyYear = lunarYear;
					}
					sb.append(bean.title+"["+(notifyYear-bean.year)+"周年] ");
				}else{
					sb.append(bean.title+" ");
				}
			}else{
				sb.append(
						ViewUtils.formatTwoDigits(bean.hour) + ":" + ViewUtils.formatTwoDigits(bean.minute) + "-" + bean.title + " ");
			}
		}

		return sb.toString();
	}

}
