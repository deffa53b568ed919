/*
 * Builds the flat, sorted list of calendar records the record screen shows. It starts at one month
 * and walks month by month, forward (direction 1, today onward) or backward (direction 0, today
 * and earlier). For each month it builds a day grid and reads matching database rows into it, plus
 * system calendar events for some flags. buildResult then keeps the events on the right side of
 * now, drops ids already seen, sorts them and adds month headers. buildResult calls loadMonth
 * again for the next month until enough items or months have been read, all appending to one
 * shared mList; mIdMap, lastYear and lastMonth survive between loads until reset.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.Time;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.common.CalendarEventManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

import org.json.JSONObject;

public class RecordDataSource {

	/**
	 * Item target: while loadedCount stays below this, reading moves on to further months, up to
	 * maxMonth.
	 */
	private int maxCount = 10;
	/**
	 * Month cap for the item-target rule, compared with monthRead.
	 */
	private int maxMonth = 12;
	/**
	 * Month cap used only by a forward load that has found no items at all; reaching it ends the
	 * load and fires the listener. With the defaults, a forward load stops at ten items or twelve
	 * months, and an empty one keeps going to eighteen months.
	 */
	private int maxDay = 18;
	private int mCurrentDate[];
	private CalendarEventManager dataHelper;
	private int loadedCount = 0;
	private int monthRead = 1; // 首次加载视为1个月
	/**
	 * Ids already put in the result, stored as strings. It spans months and separate loads until
	 * reset or clearCache, so a repeating record is listed only at its first collected occurrence.
	 */
	private ArrayList<String> mIdMap = new ArrayList<String>();
	private ArrayList<String> mTimeIdMap = new ArrayList<String>();
	private CalendarDayBuilder dayBuilder = new CalendarDayBuilder();
	private ArrayList<EcalendarTableDataBean> mList = new ArrayList<EcalendarTableDataBean>();
	private ArrayList<EcalendarTableDataBean> mListTemp = new ArrayList<EcalendarTableDataBean>();
	private int mYearShowed = 0;
	private int mMonthShowed = 0;
	private int lastYear;
	private int lastMonth;
	private Context mContext;
	/**
	 * Passed to the database query as targetDay. The values -2 and -32 also make loadMonth add
	 * system calendar events.
	 */
	private int mPositionFlag = -2;
	private boolean isReading = false;
	private int mDirection = 1;// 1为下查询，0为上查询
	/**
	 * When not -1, rows with this id are skipped in readRecords; reset restores -1.
	 */
	private int mIdLast = -1;
	private OnLoadFinishedListener listener;

	public interface OnLoadFinishedListener {
		public void onFinished();
	}

	public void reset() {
		mIdLast = -1;
		mIdMap.clear();
		mTimeIdMap.clear();
		mYearShowed = mMonthShowed = lastYear = lastMonth = 0;
	}

	public int getLoadedMonth() {
		return mMonthShowed;
	}

	public int getLoadedYear() {
		return mYearShowed;
	}

	public boolean isReading() {
		return isReading;
	}

	public void setMonthLimits(int maxMonth, int maxDay) {
		this.maxMonth = maxMonth;
		this.maxDay = maxDay;

	}

	public void setMaxRecords(int max) {
		maxCount = max;

	}

	public void setReading(boolean onscreen) {
		isReading = onscreen;
	}

	/**
	 * Each public load starts fresh. It records the direction and flag and takes one snapshot of
	 * the current date and time for the whole load. It also marks reading, so clearCache keeps its
	 * lists.
	 */
	public ArrayList<EcalendarTableDataBean> loadMonthsWithFlags(int year, int month, int targetDay, int direction,
			boolean onscreen, boolean no_check_share, boolean all_cal) {
		isReading = true;
		mDirection = direction;
		this.mPositionFlag = targetDay;
		mCurrentDate = ViewUtils.getTodayDateTime();
		return loadMonth(year, month, false, onscreen, no_check_share, all_cal);
	}

	/**
	 * Same as loadMonthsWithFlags with all_cal fixed to true.
	 */
	public ArrayList<EcalendarTableDataBean> loadMonths(int year, int month, int targetDay, int direction,
			boolean onscreen, boolean no_check_share) {
		isReading = true;
		mDirection = direction;
		this.mPositionFlag = targetDay;
		mCurrentDate = ViewUtils.getTodayDateTime();
		return loadMonth(year, month, false, onscreen, no_check_share, true);
	}

	/**
	 * morePage false starts a new result; the recursive calls from buildResult pass true so items
	 * and counters accumulate. The shown-month fields end up holding the last month visited,
	 * because each deeper call overwrites them.
	 */
	private ArrayList<EcalendarTableDataBean> loadMonth(int year, int month, boolean morePage, boolean onscreen,
			boolean no_check_share, boolean all_cal) {
		ViewUtils.logVerbose("读取数据getOneMonthRecordDataMethod：" + year + "年" + month + "月---isContinueReadRecord:" + morePage);
		// 判断是否加载更多
		if (!morePage) {// 重新加载
			mList.clear();
			loadedCount = 0;
			monthRead = 1;
		}
		ArrayList<CalendarDay> mData = dayBuilder.buildMonthDays(mContext, year, month);
		readRecords(mContext, mData, mPositionFlag, no_check_share, all_cal);
		// 显示系统日历
		if (mPositionFlag == -2 || mPositionFlag == -32) {
			addReminders(year, month, mData);
		}
		mYearShowed = year;
		mMonthShowed = month;
		return buildResult(mData, onscreen, no_check_share, all_cal);
	}

	/** 系统日历事件 */
	private void addReminders(int year, int month, ArrayList<CalendarDay> data) {
		// The helper is created lazily. Without a context no system events are added and the
		// method simply returns.
		if (dataHelper == null) {
			if (mContext == null) {
				return;
			}
			dataHelper = CalendarEventManager.getInstance(mContext);
		}
		boolean showSystemCalendar = CalendarPreferences.getInstance(ApplicationManager.appContext).isNeedShowSystemCalendar();
		if (showSystemCalendar) {
			addSystemEvents(dataHelper.getMonthEvents(year, month), data);
		}
	}

	/** <p>
	 * 读取数据库 </p>
	 */
	private void readRecords(Context context, ArrayList<CalendarDay> data, int targetDay, boolean no_check_share,
			boolean all_cal) {
		// Needs at least two days in the grid, since the last-position test reads the
		// second-to-last entry.
		if (data == null || data.size() <= 0) {
			return;
		}

		int year, month, firstDay, firstLunarDay, firstFlag, lastDay, lastLunarDay, lastFlag, size, firstCode, lastCode, lastPos = 0;
		year = data.get(0).year;
		month = data.get(0).month;
		firstDay = data.get(0).lunarYear;
		firstLunarDay = data.get(0).lunarMonth;
		int firstDayCode = data.get(0).lunarDay;
		firstFlag = data.get(0).isLeap ? 1 : 0;
		lastPos = data.size() - 1;
		// Picks which grid entry closes the query range. Normally it is the last entry, but it is
		// the second-to-last when the last one's lunarMonth differs from both the second-to-last's
		// and the first's.
		if (data.get(data.size() - 1).lunarMonth != data.get(data.size() - 2).lunarMonth
				&& firstLunarDay != data.get(data.size() - 2).lunarMonth) {
			lastPos = data.size() - 2;
		}
		lastDay = data.get(lastPos).lunarYear;
		lastLunarDay = data.get(lastPos).lunarMonth;
		lastFlag = data.get(lastPos).isLeap ? 1 : 0;
		size = data.size();
		firstCode = ViewUtils.getDateCode(false, firstDay, firstLunarDay, firstFlag);
		lastCode = ViewUtils.getDateCode(false, lastDay, lastLunarDay, lastFlag);

		Cursor cursor = null;
		CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
		// Forward loads use the query that takes the share and all_cal flags; backward loads use
		// the past-records query, which takes neither.
		if (mDirection == 1) {
			cursor = dbManager.queryRecords(year, month, firstDay, firstLunarDay, lastDay, lastLunarDay, targetDay,
					no_check_share, all_cal);
		} else {
			cursor = dbManager.queryPastRecords(year, month, firstDay, firstLunarDay, lastDay, lastLunarDay, targetDay);
		}
		String[] arr = context.getResources().getStringArray(R.array.astro_name);
		boolean allTheYear = AppSettings.getInstance(context).isAlwaysEnabled();

		if (cursor != null && cursor.moveToFirst()) {
			ViewUtils.log(year + "-" + month + "月提醒数据行数=" + cursor.getCount());
			do {
				int eid = cursor.getInt(0);
				// Skips the row only when mIdLast is set and equals this row's id.
				if (!(mIdLast == -1 || (eid != mIdLast))) {
					continue;
				}

				int type = cursor.getInt(5);
				int visible_type = cursor.getInt(8);
				int time_type = cursor.getInt(28);

				// Rows of type 4 or time type 5001 are always dropped; type 2 rows are dropped
				// unless no_check_share is true.
				if (!(type != 4 && time_type != 5001 && (type != 2 || no_check_share))) {
					continue;
				}

				EcalendarTableDataBean data1 = CalendarConverter.createBean(type, time_type);

				data1.id = cursor.getInt(0);
				data1.sid = cursor.getString(1);
				data1.flag = cursor.getInt(2);
				data1.isSyn = cursor.getInt(3);
				data1.lineType = type;
				data1.title = cursor.getString(6);
				data1.note = cursor.getString(6);
				data1.note = cursor.getString(7);
				data1.visibleType = visible_type;
				data1.subCatId = time_type;
				data1.title = TextUtils.isEmpty(data1.title.trim()) ? (ViewUtils.getDefaultTitle(context,
						data1.subCatId)) : data1.title;
				data1.isRing = cursor.getInt(9);
				data1.isNormal = cursor.getInt(11);
				data1.year = cursor.getInt(12);
				data1.month = cursor.getInt(13);
				data1.date = cursor.getInt(14);
				data1.hour = cursor.getInt(15);
				data1.minute = cursor.getInt(16);
				data1.advance = cursor.getLong(22);
				data1.cycle = cursor.getInt(23);
				data1.cycleWeek = cursor.getInt(24);
				data1.data = cursor.getString(25);
				data1.otherData = cursor.getString(26);
				data1.time = cursor.getLong(27);
				data1.parseData(data1.data);
				data1.isFuture = mDirection == 1 ? true : false;
				if (data1.lineType == 8 || data1.lineType == 1) {
					((EcalendarTableDataRecordBean) data1).prepareShortDisplayText();
				}
				// On backward loads, a type 8 record whose stop_date is still in the future is
				// left out. A data string that fails to parse is logged and the record is kept.
				if (mDirection == 0 && data1.lineType == 8) {
					try {
						JSONObject json = new JSONObject(((EcalendarTableDataRecordBean) data1).data);
						if (json.optLong("stop_date", 0) > System.currentTimeMillis()) {
							continue;
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}

				if (allTheYear == false && data1.subCatId != 5001) {
					data1.isRing = 0;
				}

				// The bean is not added to any list here. Only what ends up in the grid days'
				// eventList reaches buildResult, so this call decides where the record appears.
				dayBuilder.applyRepeatRule(data1, data, year, month, size, firstDay, firstLunarDay, firstCode, lastDay,
						lastLunarDay, lastCode, firstDayCode, arr);

				// Type 1 records keep their stored date and time as the shown values, set after
				// the repeat rule has run.
				if (data1.lineType == 1) {
					data1.showYear = data1.year;
					data1.showMonth = data1.month;
					data1.showDate = data1.date;
					data1.showHour = data1.hour;
					data1.showMinute = data1.minute;
				}

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}

	}

	/** 数据生成 */
	private ArrayList<EcalendarTableDataBean> buildResult(ArrayList<CalendarDay> list, boolean onscreen,
			boolean no_check_share, boolean all_cal) {
		// On any exception, the partly built mList is returned as it stands.
		try {
			ArrayList<EcalendarTableDataBean> sorted = new ArrayList<EcalendarTableDataBean>();
			int cYear = mCurrentDate[0];
			int cMonth = mCurrentDate[1];
			int cDay = mCurrentDate[2];
			int year = list.get(0).year;
			int month = list.get(0).month;
			// Dates are compared as yyyymmdd numbers, so numeric order matches date order: year Y,
			// month 3, day 5 gives Y*10000 + 305.
			long today = cDay + cMonth * 100 + cYear * 10000;

			int size = list.size();
			// Days are walked in the load's direction, but the sort below decides the final order.
			if (mDirection == 1) {
				for (int i = 0; i < size; i++) {
					collectBeans(list, i, today, sorted);
				}
			} else if (mDirection == 0) {
				for (int i = (size - 1); i > -1; i--) {
					collectBeans(list, i, today, sorted);
				}
			}

			Collections.sort(sorted, new EventComparator());
			size = sorted.size();
			for (int i = 0; i < size; i++) {
				EcalendarTableDataBean item = sorted.get(i);
				EcalendarTableDataBean header = null;
				// Headers are only made for on-screen lists. makeDateHeader returns one only when
				// the month differs from the previous item's, tracked across calls in lastYear and
				// lastMonth.
				if (onscreen) {
					header = makeDateHeader(item);
				}

				if (mDirection == 1) {
					if (header != null) {
						if (i > 0) {
							mList.get(mList.size() - 1).showDivider = false;
						}
						mList.add(header);
					} else {
						item.showDivider = true;
					}
					mList.add(item);
				} else {
					if (header != null) {
						mListTemp.add(header);
					}
					mListTemp.add(item);
				}

			}

			if (mListTemp.size() > 0) {
				mList.addAll(mListTemp);
				mListTemp.clear();
			}
			// This pass redoes the dividers for the whole accumulated list. An item loses its
			// divider when a header (itemType 3) follows it or when it is last, and gets one
			// otherwise.
			if (onscreen) {
				int length = mList.size();
				if (length != 0) {
					mList.get(length - 1).showDivider = false;
				}
				for (int i = length - 1; i > 0; i--) {
					if (mList.get(i).itemType == 3) {
						mList.get(i - 1).showDivider = false;
					} else {
						mList.get(i - 1).showDivider = true;
					}
				}
			}

			// Reading goes on while there are fewer than maxCount items and fewer than maxMonth
			// months. A forward load that has found nothing continues until monthRead reaches
			// maxDay, then notifies the listener. Each extra month is a nested call that returns
			// the same mList. Example with the defaults: at three items per month, loadedCount is
			// 3, 6 and 9 after months one to three, so month four is read, reaches 12, and the
			// load stops.
			if (mDirection == 1) {
				if (loadedCount < maxCount && monthRead < maxMonth) {
					monthRead++;
					int[] temp = ViewUtils.getNextMonth(year, month);
					ArrayList<EcalendarTableDataBean> loadMonth = loadMonth(temp[0], temp[1], true, onscreen,
							no_check_share, all_cal);
					return loadMonth;

				} else if (loadedCount == 0 && monthRead <= maxDay) {
					if (monthRead == maxDay) {
						if (listener != null) {
							listener.onFinished();
						}
						return mList;
					}
					monthRead++;
					int[] temp = ViewUtils.getNextMonth(year, month);
					ArrayList<EcalendarTableDataBean> loadMonth = loadMonth(temp[0], temp[1], true, onscreen,
							no_check_share, all_cal);
					return loadMonth;
				}
			} else {
				// Backward loads use only the item and month caps and never call the listener.
				if (loadedCount < maxCount && monthRead < maxMonth) {
					monthRead++;
					int[] temp = ViewUtils.getPreviousMonth(year, month);
					ArrayList<EcalendarTableDataBean> loadMonth = loadMonth(temp[0], temp[1], true, onscreen,
							no_check_share, all_cal);
					return loadMonth;
				}
			}
		} catch (Exception e) {
			if (mList == null) {
				mList = new ArrayList<EcalendarTableDataBean>();
			}
		}
		return mList;
	}

	/** 收集某一天中需要显示的数据 */
	private void collectBeans(ArrayList<CalendarDay> data, int index, long today, ArrayList<EcalendarTableDataBean> list) {
		CalendarDay day = data.get(index);
		if (day.eventList.size() == 0) {
			return;
		}
		// Forward loads skip days before today and backward loads skip days after it; today passes
		// in both.
		long cDay = day.day + day.month * 100 + day.year * 10000;
		if (mDirection == 1) {
			if (cDay < today) {
				return;
			}
		} else {
			if (cDay > today) {
				return;
			}
		}

		boolean mark = false;
		if (mCurrentDate[0] == day.year && mCurrentDate[1] == day.month && mCurrentDate[2] == day.day) {
			mark = true;
		}

		// 是否已过时间
		boolean disuse = false;
		// For today only, each event's time is compared with now as hour*100+minute. At 1430, an
		// event at 915 counts as passed, so a forward load skips it and a backward load keeps it.
		// A backward load also skips today's events that are still to come. On other days disuse
		// stays false.
		int curTime = mCurrentDate[3] * 100 + mCurrentDate[4];
		for (EcalendarTableDataBean b : day.eventList) {
			if (b.isHidden) {
				continue;
			}
			if (mark) {
				int cTime = b.hour * 100 + b.minute;
				disuse = curTime >= cTime;
				if (disuse == false && mDirection == 0) {
					continue;
				}
			}
			if (disuse && mDirection == 1) {
				continue;
			}

			// 过滤重复日历
			boolean filtered = false;
			// System calendar events are tracked by their calendar event id and other records by
			// their own id, both in mIdMap. An id already present is skipped. A passed event is
			// kept and marked isPassed only for cycle 0, 1, 2 or 4. Other cycles are dropped
			// without being recorded, so a later occurrence can still be listed.
			if (b.isSystemCalendar) {
				EcalendarTableDataRecordBean temp = (EcalendarTableDataRecordBean) b;
				filtered = mIdMap.contains("" + temp.sysCalendarHelper.eventId);
				if (filtered) {
					filtered = true;
				} else {
					if (disuse) {
						if (b.cycle == 1 || b.cycle == 2 || b.cycle == 4 || b.cycle == 0) {
							filtered = false;
							b.isPassed = true;
							mIdMap.add(temp.sysCalendarHelper.eventId + "");
						} else {
							filtered = true;
						}
					} else {
						filtered = false;
						mIdMap.add(temp.sysCalendarHelper.eventId + "");
					}
				}
			} else {
				filtered = mIdMap.contains("" + b.id);
				if (filtered) {
					filtered = true;
				} else {
					if (disuse) {
						if (b.cycle == 1 || b.cycle == 2 || b.cycle == 4 || b.cycle == 0) {
							filtered = false;
							b.isPassed = true;
							mIdMap.add(b.id + "");
						} else {
							filtered = true;
						}
					} else {
						filtered = false;
						mIdMap.add(b.id + "");
					}
				}
			}

			if (!filtered) {
				b.isToday = mark;
				loadedCount++;
				// remainDays comes from CalendarConverter.calNextDate, counted from today's date
				// to the day of this occurrence.
				int[] temp = { mCurrentDate[0], mCurrentDate[1], mCurrentDate[2], 0, 0, day.year, day.month, day.day, 1, 0 };
				b.remainDays = CalendarConverter.calNextDate(true, temp[0], temp[1], temp[2], false, temp[5], temp[6],
						temp[7], 1, 0);
				b.occurYear = day.year;
				b.occurMonth = day.month;
				b.occurDay = day.day;
				b.nextHour = b.hour;
				b.nextMinute = b.minute;

				b.itemType = 5;
				if (b.lineType == 4) {
					EcalendarTableDataTodoBean todo = (EcalendarTableDataTodoBean) b;
					todo.updateCounts();
					b.itemType = 0;
				}
				b.parseData(b.data);
				list.add(b);
			}

		}
	}

	/**
	 * Returns null when the bean is in the same year and month as the previous call's. Otherwise
	 * it makes an itemType 3 header with displayFlag 0, which the comparator places ahead of that
	 * month's items.
	 */
	private EcalendarTableDataBean makeDateHeader(EcalendarTableDataBean bean) {
		EcalendarTableDataBean header = null;
		if (bean.occurYear != lastYear || bean.occurMonth != lastMonth) {
			lastYear = bean.occurYear;
			lastMonth = bean.occurMonth;

			header = new EcalendarTableDataBean();
			header.occurYear = (bean.occurYear);
			header.occurMonth = (bean.occurMonth);
			header.occurDay = (bean.occurDay);
			header.headerYear = bean.occurYear;
			header.headerMonth = bean.occurMonth;
			header.showDate = bean.occurDay;
			header.weekDay = (bean.weekDay);
			header.itemType = 3;
			header.displayFlag = 0;

		}
		return header;
	}

	/** 处理系统日历事件 */
	private void addSystemEvents(ArrayList<CalendarEvent> sysylist, ArrayList<CalendarDay> data) {
		if (sysylist == null || sysylist.size() == 0) {
			return;
		}

		int yearStart, monthStart;
		yearStart = data.get(0).year;
		monthStart = data.get(0).month;
		Time timeStart = new Time();
		// Whole hours of the raw UTC offset. Integer division drops any half hour, and daylight
		// saving is not included.
		int zone = (TimeZone.getDefault().getRawOffset() / 60 / 1000) / 60;
		// Midnight on day 1 of the grid's month, shifted by that offset, gives the Julian day that
		// multi-day event indices are measured from.
		timeStart.set(0, 0, 0, 1, monthStart - 1, yearStart);
		timeStart.hour += zone;
		int dayStart = Time.getJulianDay(timeStart.toMillis(true), timeStart.gmtoff);

		Calendar calendar = Calendar.getInstance();
		for (CalendarEvent event : sysylist) {

			calendar.clear();
			calendar.setTimeInMillis(event.startMillis);

			int yearStartEvent = calendar.get(Calendar.YEAR);
			int monthStartEvent = calendar.get(Calendar.MONTH) + 1;
			int dayStartEvent = calendar.get(Calendar.DAY_OF_MONTH);

			calendar.clear();
			calendar.setTimeInMillis(event.endMillis);

			int yearEndEvent = calendar.get(Calendar.YEAR);
			int monthEndEvent = calendar.get(Calendar.MONTH) + 1;

			// Events that start and end on the same day go into grid slot day-1. An index past the
			// grid ends the loop, so the remaining events are not added.
			if (dayStartEvent == calendar.get(Calendar.DAY_OF_MONTH) && monthStartEvent == monthEndEvent
					&& yearStartEvent == yearEndEvent) {
				EcalendarTableDataRecordBean bean = ViewUtils.toRecordBean(event, yearStartEvent, monthStartEvent,
						dayStartEvent, ApplicationManager.appContext);
				int index = dayStartEvent - 1;
				if (index >= data.size()) {
					break;
				}
				CalendarDay cdata_temp = data.get(index);
				cdata_temp.eventCount++;
				cdata_temp.addEvent(bean);
			} else { // 多天事件
				// Multi-day events: indices count days from the month's first day, with the start
				// clamped to 0, and each covered day is mapped back to a date from the event's
				// start. Example: startIndex -2 and endIndex 2 walk offsets 0 to 2, which are two
				// to four days after the start, so days 1 to 3 of the month. Days whose slot has a
				// different year or month are dropped.
				int dayDuration;
				int dayStartIndex, dayEndIndex;
				dayStartIndex = event.startJulianDay - dayStart;
				dayEndIndex = event.endJulianDay - dayStart;
				dayDuration = dayStartIndex < 0 ? 0 : dayStartIndex;
				for (; dayDuration <= dayEndIndex; dayDuration++) {
					calendar.set(yearStartEvent, monthStartEvent - 1, dayStartEvent);
					calendar.set(Calendar.DAY_OF_MONTH, dayStartEvent + dayDuration - dayStartIndex);
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH) + 1;
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					int index = day - 1;
					if (index < data.size()) {
						EcalendarTableDataRecordBean bean = ViewUtils.toRecordBean(event, year, month, day,
								ApplicationManager.appContext);
						CalendarDay cdata_temp = data.get(index);
						if (cdata_temp.year == year && cdata_temp.month == month) {
							cdata_temp.eventCount++;
							cdata_temp.addEvent(bean);
						}
					}
				}
			}
		}
	}

	/** 清除缓存，节约内存空间 */
	public void clearCache() {
		// Always empties both id lists. It drops the lists themselves only when no load is marked
		// as reading.
		mIdMap.clear();
		mTimeIdMap.clear();
		if (isReading) {
			return;
		}
		mIdMap = null;
		mTimeIdMap = null;
	}

	public RecordDataSource(Context context) {
		mContext = context;
	}

	public void setListener(OnLoadFinishedListener mListener) {
		this.listener = mListener;
	}

	/** 日历日程比较 */
	private class EventComparator implements Comparator<EcalendarTableDataBean> {

		@Override
		public int compare(EcalendarTableDataBean a, EcalendarTableDataBean b) {
			if (a.occurYear > b.occurYear)
				return 1;
			if (a.occurYear < b.occurYear)
				return -1;

			if (a.occurMonth > b.occurMonth)
				return 1;
			if (a.occurMonth < b.occurMonth)
				return -1;

			if (a.itemType == 3 && b.itemType != 3)
				return -1;
			if (b.itemType == 3 && a.itemType != 3)
				return 1;

			if (a.occurDay > b.occurDay)
				return mDirection == 0 ? -1 : 1;
			if (a.occurDay < b.occurDay)
				return mDirection == 0 ? 1 : -1;

			if (a.lineType == 4 && b.lineType != 4)
				return -1;
			if (b.lineType == 4 && a.lineType != 4)
				return 1;

			if (a.hour > b.hour)
				return mDirection == 0 ? -1 : 1;
			if (a.hour < b.hour)
				return mDirection == 0 ? 1 : -1;

			if (a.minute > b.minute)
				return mDirection == 0 ? -1 : 1;
			if (a.minute < b.minute)
				return mDirection == 0 ? 1 : -1;

			return 0;

		}

	}
}
