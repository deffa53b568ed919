/*
 * Static helpers that turn calendar and reminder data into display text and back: Gregorian or
 * lunar dates, advance-reminder seconds into labels or selector flags, repeat rules between
 * selector modes and stored codes, recurrence strings into record fields, and note data into
 * title, content and place. The date formatters chain: formatDate calls formatDateWithoutYear,
 * which calls formatDateWithYear, and getRelativeDateText falls back to formatDateWithoutYear. The
 * reminder helpers share one set of recognised second values (negative, 0, 300, 900, 1800, 3600,
 * and 1, 2 or 3 days), whose order lines up with the notice string array and the selector flag
 * arrays. Several lookups go through one Resources instance taken from the application context
 * when the class loads.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFlightBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.PeopleItem;
import cn.ralvitor.ecalendar.pad.tools.datepicker.LunarMonthUtil;
import cn.ralvitor.padcalendar.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 便签文本格式化工具
 */
public class NoteTextFormatter {
	/**
	 * Read once when the class is first loaded, so ApplicationManager.appContext must already be
	 * set before any method here is called.
	 */
	private static Resources resources = ApplicationManager.appContext.getResources();

	/**
	 * 获取日期描述（不含年份数字）
	 * @param year 大于0时按带年份的格式处理
	 * @param month 月份值
	 * @param date 日期值
	 * @param isGregorian 是否为阳历
	 * @param haschinesechar 是否显示文字字符
	 * @param nYueIndex 用于计算农历月份下标
	 * @return 日期描述
	 */
	public static String formatLunarOrGregorianDate(int year, int month, int date, boolean isGregorian, boolean haschinesechar, int nYueIndex) {
		// Gregorian branch: with a positive year the result starts with the year label but no year
		// number, e.g. 2024, 3, 5 without characters gives "-03-05"; with a year of 0 or less it
		// is just month and day.
		if (isGregorian) {
			if (year > 0) {
				if (haschinesechar)
					return resources.getString(R.string.str_year) + ViewUtils.formatTwoDigits(month) + resources.getString(R.string.str_month) + ViewUtils.formatTwoDigits(date) + resources.getString(R.string.str_day);
				else
					return "-" + ViewUtils.formatTwoDigits(month) + "-" + ViewUtils.formatTwoDigits(date);
			} else {
				if (haschinesechar)
					return ViewUtils.formatTwoDigits(month) + resources.getString(R.string.str_month) + ViewUtils.formatTwoDigits(date) + resources.getString(R.string.str_day);
				else
					return ViewUtils.formatTwoDigits(month) + "-" + ViewUtils.formatTwoDigits(date);
			}
		} else {
			// Lunar branch needs a positive month and date, otherwise the result is an empty
			// string; month is clamped to 12 and date to 30 so the zero-based lookups into the
			// lunar name tables use at most month - 1 = 11 and date - 1 = 29.
			if (month > 0 && date > 0) {
				if (month > 12) {
					month = 12;
				}
				if (date > 30) {
					date = 30;
				}
				if (year > 0) {
					// With a year, the month name comes from that year's own list, and
					// getLunarMonthIndex picks its slot from the year, the month and nYueIndex.
					String[] lunarMonths = LunarMonthUtil.getLunarMonthNames(year);
					return resources.getString(R.string.str_year) + lunarMonths[LunarMonthUtil.getLunarMonthIndex(year, month, nYueIndex)] + CnNongLiManager.lunarDate[date - 1];
				} else {
					// Without a year the fixed month table is used directly, e.g. month 1, date 15
					// reads month entry 0 and date entry 14.
					return CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[date - 1];
				}
			} else
				return "";
		}
	}
	/**
	 * 获取日期描述（year大于0时带年份）
	 * @param year 大于0时显示年份
	 * @param month 月份
	 * @param date 日期
	 * @param isGregorian 是否阳历
	 * @param haschinesechar 是否带中文字符
	 * @return 日期描述
	 */
	public static String formatDateWithoutYear(int year, int month, int date, boolean isGregorian, boolean haschinesechar) {
		// nYueIndex is always 0 on this path, so the lunar month slot is chosen as
		// getLunarMonthIndex does for index 0.
		return formatDateWithYear(year, month, date, isGregorian, haschinesechar, 0);
	}

	/**
	 * 获取带中文字符的日期描述
	 * @param year 大于0时显示年份
	 * @param month 月份
	 * @param date 日期
	 * @param isGregorian 是否阳历
	 * @return 日期描述
	 */
	public static String formatDate(int year, int month, int date, boolean isGregorian) {
		// Characters are always included; the year still appears only when it is positive.
		return formatDateWithoutYear(year, month, date, isGregorian, true);
	}

	/**
	 * 获取时间描述（带年份）
	 * @param year 大于0时显示年份
	 * @param month 月份
	 * @param date 日期
	 * @param isGregorian 是否阳历
	 * @param haschinesechar 是否带中文字符
	 * @param nYueIndex 用于计算农历月份下标
	 * @return 日期描述
	 */
	public static String formatDateWithYear(int year, int month, int date, boolean isGregorian, boolean haschinesechar, int nYueIndex) {
		// Same rules as formatLunarOrGregorianDate except that the year number is written in
		// front, e.g. 2024, 3, 5 without characters gives "2024-03-05".
		if (isGregorian) {
			if (year > 0) {
				if (haschinesechar)
					return year + resources.getString(R.string.str_year) + ViewUtils.formatTwoDigits(month) + resources.getString(R.string.str_month) + ViewUtils.formatTwoDigits(date) + resources.getString(R.string.str_day);
				else
					return year + "-" + ViewUtils.formatTwoDigits(month) + "-" + ViewUtils.formatTwoDigits(date);
			} else {
				if (haschinesechar)
					return ViewUtils.formatTwoDigits(month) + resources.getString(R.string.str_month) + ViewUtils.formatTwoDigits(date) + resources.getString(R.string.str_day);
				else
					return ViewUtils.formatTwoDigits(month) + "-" + ViewUtils.formatTwoDigits(date);
			}
		} else {
			// Same guard and clamping as the lunar branch above: month and date above 0, month at
			// most 12, date at most 30.
			if (month > 0 && date > 0) {
				if (month > 12) {
					month = 12;
				}
				if (date > 30) {
					date = 30;
				}
				if (year > 0) {
					String[] lunarMonths = LunarMonthUtil.getLunarMonthNames(year);
					// e.g. year 2023, month 1, date 1 gives "2023", the year label, the month name
					// that getLunarMonthIndex picks from that year's list, then the first lunar
					// day name.
					return year + resources.getString(R.string.str_year) + lunarMonths[LunarMonthUtil.getLunarMonthIndex(year, month, nYueIndex)] + CnNongLiManager.lunarDate[date - 1];
				} else {
					return CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[date - 1];
				}
			} else
				return "";
		}
	}

	/**
	 * 格式化提前时间
	 * @param time 提前时间
	 * @return 字符串
	 */
	public static String formatAdvanceTime(long time) {
		// time is in seconds; the result starts empty and one of the four branches below always
		// replaces it.
		String str = "";
		// A day or more shows whole days plus leftover whole hours, e.g. 90000 gives 1 day and 1
		// hour; leftover minutes below an hour are dropped.
		if (time >= 24 * 3600) {
			long mod = time % (24L * 3600L * 1L);
			str = "提前" + time / (24L * 3600L) + "天" + (mod != 0 ? (mod / 3600L + "小时") : "");
		} else if (time >= 3600L && time < 24 * 3600L) {
			long mod = time % (3600L * 1L);
			str = "提前" + time / 3600L + "小时" + (mod != 0 ? (mod / 60L + "分钟") : "");
		} else if (time > 0) {
			str = "提前" + time / (60L * 1L) + "分钟";
		} else {
			str = "不提醒";
		}
		return str;
	}

	/**
	 * 格式化全天事件提醒时间
	 * @param time 提前时间（秒）
	 * @return 提醒描述
	 */
	public static String formatNoticeAllDay(long time) {
		// Array positions: 0 for a negative time, 1 for zero, then 2 to 5 for exactly 1, 2, 3 and
		// 7 days; any other value, e.g. 7200, goes to formatAdvanceTime.
		String[] all_notice_str = resources.getStringArray(R.array.notice_name_arr_allday);
		return time < 0 ? all_notice_str[0] : (time == 0 ? all_notice_str[1] : (time == 86400 ? all_notice_str[2]
				: (time == 86400 * 2 ? all_notice_str[3] : (time == 86400 * 3 ? all_notice_str[4] : (time == 86400 * 7 ? all_notice_str[5] : formatAdvanceTime(time))))));
	}

	/**
	 * 星期转整形数
	 * @param week 0到6，对应位置标记为1
	 * @return 
	 */
	public static int weekdayToBits(int week) {
		// Builds a seven-character 0/1 string with a single 1 at position week, e.g. week 0 gives
		// "1000000" and week 6 gives "0000001", then binaryToInt converts it; a week outside 0 to
		// 6 leaves all seven as 0.
		int[] already_checked = new int[7];
		switch (week) {
			case 0:
				already_checked[0] = 1;
			break;
			case 1:
				already_checked[1] = 1;
			break;
			case 2:
				already_checked[2] = 1;
			break;
			case 3:
				already_checked[3] = 1;
			break;
			case 4:
				already_checked[4] = 1;
			break;
			case 5:
				already_checked[5] = 1;
			break;
			case 6:
				already_checked[6] = 1;
			break;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < already_checked.length; i++) {
			if (already_checked[i] == 1)
				sb.append("1");
			else
				sb.append("0");
		}

		return ViewUtils.binaryToInt(sb.toString());
	}
	/**
	 * 获取周X描述
	 * @param year 年份
	 * @param month 月份
	 * @param date 日期
	 * @param isGregorian 是否阳历
	 * @return 周X描述
	 */
	public static String getWeekdayName(int year, int month, int date, boolean isGregorian) {
		// Lunar input is first converted to a Gregorian year, month and day; Calendar months are
		// zero-based, hence month - 1.
		Calendar c = Calendar.getInstance();
		if (isGregorian) {
			c.set(year, month - 1, date);
		} else {
			CnNongLiManager cnNongLiManager = new CnNongLiManager();
			long[] gongliData = cnNongLiManager.nongliToGongli(year, month, date, false);
			c.set((int) gongliData[0], (int) gongliData[1] - 1, (int) gongliData[2]);
		}
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and maps to zhouX entries 0 to 6.
		int index = c.get(Calendar.DAY_OF_WEEK);
		String[] str_zhouX = resources.getStringArray(R.array.zhouX);
		switch (index) {
		case 1:
			return str_zhouX[0];
		case 2:
			return str_zhouX[1];
		case 3:
			return str_zhouX[2];
		case 4:
			return str_zhouX[3];
		case 5:
			return str_zhouX[4];
		case 6:
			return str_zhouX[5];
		case 7:
			return str_zhouX[6];
		default:
			return "";
		}
	}

	/**
	 * 转换重复规则
	 * @param type 重复模式
	 * @param value 重复值
	 * @param yueXuan 月选
	 * @return {类型, 值}
	 */
	public static int[] computeRepeatRule(int type, int value, int yueXuan) {
		int _type = 0;
		int _value = 0;
		// Selector mode to stored {type, value}: 0 and 1 keep their number with value 0; 2 becomes
		// type 4 with value + 1 when yueXuan is 1 and value is non-zero, else type 2; 5 and 3 both
		// become type 3, with 5 keeping value and 3 turning it into weekday bits; 4 becomes type 5
		// with value + 1; 7 keeps its type with value + 1. Any other mode gives {0, 0}.
		switch (type) {
		case 0:
			_type = 0;
			_value = 0;
			break;
		case 1:
			_type = 1;
			_value = 0;
			break;
		case 2:
			if (yueXuan == 1 && value != 0) {
				_type = 4;
				_value = value + 1;
			} else {
				_type = 2;
				_value = 0;
			}
			break;
		case 5:
			_type = 3;
			_value = value;
			break;
		case 4:
			_type = 5;
			_value = value + 1;
			break;
		case 3:
			_type = 3;
			// e.g. value 0 stores weekdayToBits(0), the leftmost of the seven bits.
			_value = weekdayToBits(value);
			break;
		case 7:
			_type = 7;
			_value = value + 1;
			break;
		}
		return new int[] { _type, _value };
	}

	/**
	 * Reads column 4 of the first row of the group query; the cursor is closed whether or not a
	 * row exists, and a missing or empty name falls back to the default group string.
	 */
	public static String getGroupName(Context context, int mGroupId) {
		Cursor cursor = cn.ralvitor.ecalendar.pad.manager.CalendarDbManager.getInstance(context).queryGroup(mGroupId);
		String str = "";
		if (cursor != null && cursor.moveToFirst()) {
			str = cursor.getString(4);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (TextUtils.isEmpty(str)) {
			str = context.getResources().getString(R.string.defaultgroup);
		}
		return str;
	}

	/**
	 * Turns stored types back toward selector modes: 4 to 2, 5 to 4, 3 to 5 with value kept; any
	 * other type keeps its number.
	 */
	public static int[] decrementRepeatRule(int ruleType, int ruleValue) {
		int newType = ruleType;
		int newValue = 0;

		// Except for type 3 the value drops by one, and the result is floored at 0, e.g. (4, 3)
		// gives (2, 2) and (1, 0) gives (1, 0).
		if (ruleType == 4) {
			newType = 2;
			newValue = ruleValue - 1; //计数自减
		} else if (ruleType == 3) {
			newType = 5;
			newValue = ruleValue;
		} else if (ruleType == 5) {
			newType = 4;
			newValue = ruleValue - 1; //计数自减
		} else {
			newValue = ruleValue - 1; //计数自减
		}

		return new int[] { newType, newValue < 0 ? 0 : newValue };
	}

	/**
	 * 获取航班描述
	 * @param bean 航班数据
	 * @return 航班描述
	 */
	public static String getFlightDescription(DataFlightBean bean) {
		// A null bean gives an empty string; otherwise the flight label, the flight number, then
		// origin and destination joined by "-".
		return bean != null ? "航班" + bean.fight + bean.from + "-" + bean.dst : "";
	}

	/**
	 * 获取提醒时间描述
	 * @param notice 提前时间（秒）
	 * @return 提醒描述
	 */
	public static String getNoticeName(long notice) {
		// Indexes 0 to 8 of notice_name_arr match negative, 0, 300, 900, 1800, 3600 and 1, 2, 3
		// days, the same order advanceToNoticeFlags and flagsToAdvance use; any other value, e.g.
		// 7200, goes to formatAdvanceTime.
		String[] notice_str = resources.getStringArray(R.array.notice_name_arr);
		return notice < 0 ? notice_str[0] : (notice == 0 ? notice_str[1] : (notice == 300 ? notice_str[2]
				: (notice == 900 ? notice_str[3] : (notice == 1800 ? notice_str[4] : (notice == 3600 ? notice_str[5]
						: (notice == 86400 ? notice_str[6] : (notice == 86400 * 2 ? notice_str[7] : (notice == 86400 * 3 ? notice_str[8] : formatAdvanceTime(notice)))))))));
	}

	/**
	 * 从Url截取文件名称
	 * @param url 地址
	 * @return 文件名
	 */
	public static String getFileNameFromUrl(String url) {
		// Drops the query string, URL-decodes as UTF-8 (keeping the undecoded text if decoding
		// throws), then keeps what follows the last slash, e.g. "a/b%20c.png?x=1" gives "b c.png";
		// text without a slash is returned whole and a null url throws.
		String name = url;
		if (url.contains("?")) {
			name = url.substring(0, url.indexOf("?"));
		}
		try {
			name = URLDecoder.decode(name, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name.substring(name.lastIndexOf("/") + 1);
	}

	/**
	 * 获取提前时间
	 * @param array 提前时间（秒），会被排序
	 * @return 提前时间描述
	 */
	public static String getAdvanceText(long[] array) {
		// Any exception, including one from a null array, makes the whole method return an empty
		// string.
		try {
			String rst = "";
			String[] notice_str = resources.getStringArray(R.array.notice_name_arr);
			// Only as many entries as notice_name_arr holds are read, so longer input is cut off
			// after sorting.
			int length = array.length > notice_str.length ? notice_str.length : array.length;
			boolean hasTiqian = false;
			if (array.length > 0) {
				// Sorts the caller's array in place; a negative value therefore comes first, adds
				// its label and ends the loop.
				Arrays.sort(array);
			}
			for (int i = 0; i < length; i++) {
				if (array[i] < 0) {
					rst += notice_str[0] + "，";
					break;
				} else if (array[i] == 0) {
					rst += notice_str[1] + "，";
				} else {
					// The advance prefix is written once, before the first positive match;
					// positive values outside the known set add nothing, e.g. {300, 3600} gives
					// the prefix, the 5-minute text, a separator and the 1-hour text.
					if (array[i] == 300) {
						if (!hasTiqian) {
							rst += resources.getString(R.string.tiqian);
							hasTiqian = true;
						}
						rst += resources.getString(R.string.min_5) + "，";
					} else if (array[i] == 900) {
						if (!hasTiqian) {
							rst += resources.getString(R.string.tiqian);
							hasTiqian = true;
						}
						rst += resources.getString(R.string.min_15) + "，";
					} else if (array[i] == 1800) {
						if (!hasTiqian) {
							rst += resources.getString(R.string.tiqian);
							hasTiqian = true;
						}
						rst += resources.getString(R.string.min_30) + "，";
					} else if (array[i] == 3600) {
						if (!hasTiqian) {
							rst += resources.getString(R.string.tiqian);
							hasTiqian = true;
						}
						rst += resources.getString(R.string.hour_1) + "，";
					} else if (array[i] == 86400) {
						if (!hasTiqian) {
							rst += resources.getString(R.string.tiqian);
							hasTiqian = true;
						}
						rst += resources.getString(R.string.day_1) + "，";
					} else if (array[i] == 86400 * 2) {
						if (!hasTiqian) {
							rst += resources.getString(R.string.tiqian);
							hasTiqian = true;
						}
						rst += resources.getString(R.string.day_2) + "，";
					} else if (array[i] == 86400 * 3) {
						if (!hasTiqian) {
							rst += resources.getString(R.string.tiqian);
							hasTiqian = true;
						}
						rst += resources.getString(R.string.day_3) + "，";
					}
				}
			}
			// Removes the trailing separator; when nothing matched, e.g. {7200}, the zero-value
			// label is returned instead.
			if (!TextUtils.isEmpty(rst)) {
				rst = rst.substring(0, rst.length() - 1);
			} else {
				rst = notice_str[1];
			}
			return rst;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Splits a comma list of two-letter day codes into Monday-first slots; unknown codes are
	 * ignored and a repeated code fills the same slot once.
	 */
	private static int parseWeekdays(String weekdayStr) {
		String[] tempArray = weekdayStr.split(",");
		String[] weekdays = new String[7];
		for (String str : tempArray) {
			if ("MO".equals(str)) weekdays[0] = "MO";
			else if ("TU".equals(str)) weekdays[1] = "TU";
			else if ("WE".equals(str)) weekdays[2] = "WE";
			else if ("TH".equals(str)) weekdays[3] = "TH";
			else if ("FR".equals(str)) weekdays[4] = "FR";
			else if ("SA".equals(str)) weekdays[5] = "SA";
			else if ("SU".equals(str)) weekdays[6] = "SU";
		}

		int result = 0;

		// Slots 0 to 5 add 2 << j with j counting down from 5 to 0, and slot 6 (Sunday) adds 1,
		// e.g. "MO" gives 64, "SA" gives 2 and "TU,TH" gives 32 + 8 = 40.
		for (int i = 0, j = 5; i < weekdays.length; i++, j--) {
			if (weekdays[i] != null && !"".equals(weekdays)) {
				if (j >= 0) {
					result += (2 << j);
				} else {
					result += 1;
				}
			}
		}

		return result;
	}

	/**
	 * 获取日程的提醒时间描述
	 * @param model 日程数据
	 * @return 提醒描述
	 */
	public static String getRemindText(EcalendarTableDataRecordBean model) {
		String str;
		if(model.recordBean != null) {
			// All-day records always use advance. Otherwise advances must be non-null and wins
			// when non-empty.
			if(model.recordBean.is_allday == 1) {
				str = formatNoticeAllDay(model.advance);
			} else {
				long[] array = model.recordBean.advances;
				if(array.length > 0) {
					str = NoteTextFormatter.getAdvanceText(array);
				} else {
					str = NoteTextFormatter.getNoticeName(model.advance);
				}
			}
		} else {
			// Without a record bean only the single advance value is described.
			str = NoteTextFormatter.getNoticeName(model.advance);
		}
		return str;
	}

	/**
	 * Takes a system calendar event's reminders (minutes before the start) into the record: all of
	 * them as advances in seconds, the first as advance, and the ring on when there is any.
	 */
	public static void applyReminders(ArrayList<Integer> minutes, EcalendarTableDataRecordBean model) {
		// A null list gives an empty array; with no reminders isRing and advance keep their old
		// values, and recordBean must be non-null. e.g. [10, 60] gives {600, 3600}, advance 600
		// and isRing 1.
		long[] advances = new long[minutes == null ? 0 : minutes.size()];
		for (int i = 0; i < advances.length; i++) {
			advances[i] = minutes.get(i) * 60L;
		}
		model.recordBean.advances = advances;
		if (advances.length > 0) {
			model.isRing = 1;
			model.advance = advances[0];
		}
	}

	/**
	 * 提前时间转滑动选择器对应布尔值
	 * @param advance 提前时间（秒）
	 * @return 选择器布尔值
	 */
	public static boolean[] advanceToFlags(long advance) {
		// Six all-day selector slots in formatNoticeAllDay's order: negative, 0, then 1, 2, 3 and
		// 7 days; any other value leaves all six false.
		boolean[] notices = { false, false, false, false, false, false };
		if (advance < 0) {
			notices = new boolean[] { true, false, false, false, false, false };
		} else if (advance == 0) {
			notices = new boolean[] { false, true, false, false, false, false };
		} else if (advance == 86400) {
			notices = new boolean[] { false, false, true, false, false, false };
		} else if (advance == 86400 * 2) {
			notices = new boolean[] { false, false, false, true, false, false };
		} else if (advance == 86400 * 3) {
			notices = new boolean[] { false, false, false, false, true, false };
		} else if (advance == 86400 * 7) {
			notices = new boolean[] { false, false, false, false, false, true };
		}
		return notices;
	}
	
	/**
	 * 提前时间转选择器对应布尔值
	 * @param array 提前时间（秒）
	 * @param reminderType 为0时无提前时间标记第0项，否则标记第1项
	 * @return 选择器布尔值
	 */
	public static boolean[] advanceToNoticeFlags(long[] array, int reminderType) {
		// Nine slots in getNoticeName's order; an empty array preselects slot 0 when reminderType
		// is 0 and slot 1 otherwise, and the loop below does not run.
		boolean[] notice_flags;
		if (reminderType == 0) {
			notice_flags = new boolean[] {array.length > 0 ? false : true,
					false,
					false,
					false,
					false,
					false,
					false,
					false,
					false,
			};
		} else {
			notice_flags = new boolean[] { false,
					array.length > 0 ? false : true,
					false,
					false,
					false,
					false,
					false,
					false,
					false,
			};
		}
		// The array is not sorted here, so entries before a negative value still set their slots;
		// the negative value sets slot 0 and stops the scan, and unrecognised values set nothing.
		for (int i = 0; i < array.length; i++) {
			if (array[i] < 0) {
				notice_flags[0] = true; // 不提醒
				break;
			} else if (array[i] == 0) {
				notice_flags[1] = true;
			} else if (array[i] == 300) {
				notice_flags[2] = true; // 提前5分钟
			} else if (array[i] == 900) {
				notice_flags[3] = true; // 提前15分钟
			} else if (array[i] == 1800) {
				notice_flags[4] = true; // 提前半小时
			} else if (array[i] == 3600) {
				notice_flags[5] = true; // 提前1小时
			} else if (array[i] == 86400) {
				notice_flags[6] = true; // 提前1天
			} else if (array[i] == 86400 * 2) {
				notice_flags[7] = true; // 提前2天
			} else if (array[i] == 86400 * 3) {
				notice_flags[8] = true; // 提前3天
			}
		}
		return notice_flags;
	}

	/**
	 * 获取带截止日期前缀的重复描述
	 * @param cycle 重复类型
	 * @param cycleValue 重复值
	 * @param time 截止毫秒时间，大于0时加日期前缀
	 * @param type 1为阳历，否则为农历
	 * @return 重复描述
	 */
	public static String getCountdownText(int cycle, int cycleValue, long time, int type) {
		Calendar c = Calendar.getInstance();
		// time is in milliseconds. type 1 formats the date in solar (Gregorian) form; any other
		// value converts it to lunar first. The prefix is followed by 前 and then the repeat rule.
		String days;
		if (time > 0) {
			c.setTimeInMillis(time);
			if (type == 1) {
				days = formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), true) + "前";
			} else {
				CnNongLiManager manager = new CnNongLiManager();
				// The Gregorian date from time is converted to lunar, and formatDate then renders
				// it with characters.
				long[] lunar = manager.calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
				days = formatDate((int) lunar[0], (int) lunar[1], (int) lunar[2], false) + "前";
			}
		} else {
			days = "";
		}
		// With time 0 or less only the cycle text from ViewUtils.getCycleText is returned.
		return days + ViewUtils.getCycleText(cycle, cycleValue);
	}

	/**
	 * 解析提醒规则
	 * @param rrule 重复规则字符串
	 * @param model 日程数据
	 */
	public static void applyRecurrenceRule(String rrule, EcalendarTableDataRecordBean	 model) {
		// Each ";" part is cut after its key and "=", e.g. "FREQ=WEEKLY" gives "WEEKLY" and
		// "BYDAY=TU,TH" gives "TU,TH"; a non-numeric COUNT or INTERVAL throws
		// NumberFormatException out of this method.
		if(TextUtils.isEmpty(rrule)) return;
		String[] content = rrule.split(";");
		String _frequency = "";
		int _count = 0;
		int _interval = 0;
		String _until = "";
		String _byday = "";

		// Keys are matched with contains, not startsWith, so a part is taken by the first key in
		// this order that it contains.
		for (String str : content) {
			if (str.contains("FREQ")) {
				_frequency = str.substring(5);
			} else if (str.contains("COUNT")) {
				_count = Integer.parseInt(str.substring(6));
			} else if (str.contains("UNTIL")) {
				_until = str.substring(6);
			} else if (str.contains("INTERVAL")) {
				_interval = Integer.parseInt(str.substring(9));
			} else if (str.contains("BYDAY")) {
				_byday = str.substring(6);
			}
		}
		// DAILY is stored as a weekly repeat on all seven days (127 sets every bit); MONTHLY sets
		// cycle 2 and YEARLY cycle 1, and an unknown frequency leaves the model unchanged.
		if ("DAILY".equals(_frequency)) {
			model.cycle = 3;
			model.repeatWeekdays = 127;
		} else if ("MONTHLY".equals(_frequency)) {
			model.cycle = 2;
		} else if ("WEEKLY".equals(_frequency)) {
			model.cycle = 3;
			if(!"".equals(_byday)) {
				// Common BYDAY lists use fixed masks with Monday 64 down to Saturday 2 and Sunday
				// 1: weekdays 124, MO,WE,FR 84, TU,TH 40, all days 127; any other list goes
				// through parseWeekdays.
				if("MO,TU,WE,TH,FR".equals(_byday)) {
					model.repeatWeekdays = 124;
				} else if("MO,WE,FR".equals(_byday)) {
					model.repeatWeekdays = 84;
				} else if("TU,TH".equals(_byday)) {
					model.repeatWeekdays = 40;
				} else if("SU,MO,TU,WE,TH,FR,SA".equals(_byday)) {
					model.repeatWeekdays = 127;
				} else {
					model.repeatWeekdays = parseWeekdays(_byday);
				}
			} else {
				// Without BYDAY the record's own date decides the day: week - 1 of 0 gives 64,
				// halving down to 1 for 6, and any other value leaves repeatWeekdays unchanged.
				int week = ViewUtils.getDayOfWeek(model.year, model.month,model.date);
				switch (week - 1) {
				case 0:
					model.repeatWeekdays = 64;
					break;
				case 1:
					model.repeatWeekdays = 32;
					break;
				case 2:
					model.repeatWeekdays = 16;
					break;
				case 3:
					model.repeatWeekdays = 8;
					break;
				case 4:
					model.repeatWeekdays = 4;
					break;
				case 5:
					model.repeatWeekdays = 2;
					break;
				case 6:
					model.repeatWeekdays = 1;
					break;
				}
			}
		} else if ("YEARLY".equals(_frequency)) {
			model.cycle = 1;
		}
	}

	/**
	 * 布尔数组转提前时间
	 * @param selected 选择器布尔值
	 * @return 提前时间（秒）
	 */
	public static long[] flagsToAdvance(boolean[] selected) {
		// If slot 0 is set the result is empty whatever else is set; otherwise each set slot i
		// contributes temp[i] in slot order, e.g. slots 2 and 6 give {300, 86400}. selected must
		// have at most nine entries to stay within temp.
		long[] array;
		if (selected[0]) {
			array = new long[0];
		} else {
			long[] temp = { -1, 0, 5 * 60, 15 * 60, 30 * 60, 60 * 60, 86400 * 1, 86400 * 2, 86400 * 3 };
			int size = 0;
			for (int i = 0; i < selected.length; i++) {
				if (selected[i]) {
					size++;
				}
			}
			array = new long[size];
			int count = 0;
			for (int i = 0; i < selected.length; i++) {
				if (selected[i]) {
					array[count] = temp[i];
					count++;
				}
			}
		}
		return array;
	}

	/**
	 * 解析便签内容
	 * @param context 上下文
	 * @param model 便签数据
	 * @param imgList 图片路径列表，可为null
	 * @return {标题, 内容, 地点}
	 */
	public static String[] parseNoteSummary(Context context, EcalendarTableDataBean model, ArrayList<String> imgList) {
		// Counts pictures and voice clips and picks the place text from extraJson; a malformed
		// string is logged and keeps whatever was read before the failure.
		int pic_num = 0, voice_num = 0;
		String address = "";
		if (!TextUtils.isEmpty(model.extraJson)) {
			try {
				JSONObject extra = new JSONObject(model.extraJson);
				JSONObject place = extra.optJSONObject("place");
				// The place name is preferred, falling back to its address when the name is empty
				// or absent.
				if (place != null) {
					address = place.optString("name", "");
					if(TextUtils.isEmpty(address)) {
						address = place.optString("address", "");
					}
				}
				JSONArray medias = extra.optJSONArray("medias");
				if(medias != null) {
					int size = medias.length();
					for(int i = 0; i < size; i++) {
						JSONObject media = medias.optJSONObject(i);
						if(media != null) {
							// Media marked with action "D" are skipped; type 1, also the default
							// when type is absent, counts as a picture and adds its path to
							// imgList, type 2 counts as voice, other types are ignored.
							if(TextUtils.equals(media.optString("action"), "D")) continue;
							int type = media.optInt("type", 1);
							switch(type) {
							case 1:
								if (imgList != null)
									imgList.add(media.optString("path", ""));
								pic_num++;
								break;
							case 2:
								voice_num++;
								break;
							}
						}
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		String title = model.title;
		String content = model.content;
		// An empty title promotes the content, with newlines turned into spaces, and clears
		// content; content must be non-null on this path.
		if (TextUtils.isEmpty(title)) {
			title = model.content.replace("\n", " ");
			content = "";
		}
		// A still blank title gets a placeholder: for line types 1 and 8, voice only gives the
		// voice label, pictures only gives the picture label, and both or neither gives the
		// untitled label; type 10 gets the empty-article label and other types derive it from
		// subCatId.
		if (TextUtils.isEmpty(title.trim())) {
			switch (model.lineType) {
			case 1:
			case 8:
				if (voice_num > 0 || pic_num <= 0) {
					if (voice_num > 0 && pic_num <= 0) {
						title = context.getString(R.string.voiceNote);
					} else {
						title = context.getString(R.string.notitleNote);
					}
				} else {
					title = context.getString(R.string.picNote);
				}
				break;
			case 10:
				title = context.getString(R.string.article_empty_title);
				break;
			default:
				title = ViewUtils.getDefaultTitle(context, model.subCatId);
				break;
			}
		}
		return new String[] { title, content, address };
	}
	/**
	 * 是否显示今天，明天标记描述
	 * @param year 年份
	 * @param month 月份
	 * @param date 日期
	 * @param isGregorian 是否阳历
	 * @param haschinesechar 是否带中文字符
	 * @return 日期描述
	 */
	public static String getRelativeDateText(int year, int month, int date,boolean isGregorian,boolean haschinesechar) {
		//今天日期
		int today[] = ViewUtils.getTodayDateTime();
		int tomorrow[] = ViewUtils.getTomorrow();
		int nextTomorrow[] = ViewUtils.getNextDay(tomorrow[0], tomorrow[1], tomorrow[2]);
		
		// Each of today, tomorrow and the day after is an array of year, month and date compared
		// field by field with the input.
		if (today[0] == year && today[1] == month && today[2] == date) {
			return ApplicationManager.appContext.getString(R.string.today);
		} else if (tomorrow[0] == year && tomorrow[1] == month && tomorrow[2] == date) {
			return ApplicationManager.appContext.getString(R.string.tomorrow);
		} else if (nextTomorrow[0] == year && nextTomorrow[1] == month && nextTomorrow[2] == date) {
			return ApplicationManager.appContext.getString(R.string.thedayaftertomorrow);
		}
		// Otherwise the year is dropped when it equals the current one, e.g. a later date this
		// year shows only month and day.
		return formatDateWithoutYear(today[0] == year ? 0 : year, month, date, isGregorian, haschinesechar);
	}
	/**
	 * 获取时间描述
	 * @param hour 小时
	 * @param min 分钟
	 * @return 时间描述
	 */
	public static String formatTime(int hour,int min) {
		return ViewUtils.formatTwoDigits(hour) + ":" + ViewUtils.formatTwoDigits(min);
	}
	/**
	 * 格式化联系人
	 * @param peoples 联系人列表
	 * @return 以逗号分隔的姓名
	 */
	public static String joinPeopleNames(ArrayList<PeopleItem> peoples) {
		// A null or empty list gives an empty string; names are joined by commas with no spaces,
		// and a null name appends "null".
		if(peoples != null && peoples.size() > 0) {
			StringBuilder sb = new StringBuilder();
			int length = peoples.size();
			for(int i = 0; i < length; i++) {
				sb.append(peoples.get(i).name);
				if(i != length - 1) {
					sb.append(",");
				}
			}
			return sb.toString();
		} else {
			return "";
		}
	}
	/**
	 * 是否为周末
	 * @param year 年份
	 * @param month 月份
	 * @param date 日期
	 * @param isGregorian 是否阳历
	 * @return 是否为周六或周日
	 */
	public static boolean isWeekend(int year, int month, int date, boolean isGregorian) {
		// Same date conversion as getWeekdayName; DAY_OF_WEEK 1 is Sunday and 7 is Saturday.
		Calendar c = Calendar.getInstance();
		if (isGregorian) {
			c.set(year, month - 1, date);
		} else {
			CnNongLiManager cnNongLiManager = new CnNongLiManager();
			long[] gongliData = cnNongLiManager.nongliToGongli(year, month, date, false);
			c.set((int) gongliData[0], (int) gongliData[1] - 1, (int) gongliData[2]);
		}
		int index = c.get(Calendar.DAY_OF_WEEK);
		return index == 1 || index == 7;
	}
}
