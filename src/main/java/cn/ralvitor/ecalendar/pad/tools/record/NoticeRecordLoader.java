package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.manager.AlarmScheduler;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataAlarmBean;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteDataLoader;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notice.NoticeComparator;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each load method queries the data itself and closes its cursor before returning; only loadNotes
 * keeps state between calls, in noteLoader.
 */
public class NoticeRecordLoader {
	private Context context;
	/**
	 * Created on the first loadNotes call and reused afterwards, so the paging kept by the loader
	 * carries over from one page to the next.
	 */
	private NoteDataLoader noteLoader;
	Comparator<EcalendarTableDataTodoBean> todoComparator = new TodoComparator(this);

	public NoticeRecordLoader(Context context) {
		this.context = context;
	}

	/**
	 * Returns {year, month 1-12, day} for the day after now; Calendar.add rolls the month and year
	 * over, so the last day of a December gives the next year, month 1, day 1.
	 */
	private int[] getTomorrow() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		return new int[]{tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)};
	}

	// 待办
	public void loadTodos(ArrayList<RecordItem> items) {
		CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
		Cursor todoCursor = dbManager.queryBySubCatId(4001);
		if (todoCursor != null) {
			ArrayList<EcalendarTableDataTodoBean> todos = new ArrayList<>();

			// Column indexes are looked up once by name before the loop, so the row reads below do
			// not depend on the column order of the query.
			int columnIndex = todoCursor.getColumnIndex("id");
			int columnIndex2 = todoCursor.getColumnIndex("sid");
			int columnIndex3 = todoCursor.getColumnIndex("flag");
			int columnIndex4 = todoCursor.getColumnIndex("isSyn");
			int columnIndex5 = todoCursor.getColumnIndex("isRing");
			int columnIndex6 = todoCursor.getColumnIndex("title");
			int columnIndex7 = todoCursor.getColumnIndex("catId");
			int columnIndex8 = todoCursor.getColumnIndex("data");
			int columnIndex9 = todoCursor.getColumnIndex("time");
			int columnIndex10 = todoCursor.getColumnIndex("syear");
			int columnIndex11 = todoCursor.getColumnIndex("smonth");
			int columnIndex12 = todoCursor.getColumnIndex("sdate");
			int columnIndex13 = todoCursor.getColumnIndex("shour");
			int columnIndex14 = todoCursor.getColumnIndex("sminute");
			int columnIndex15 = todoCursor.getColumnIndex("nyear");
			int columnIndex16 = todoCursor.getColumnIndex("nmonth");
			int columnIndex17 = todoCursor.getColumnIndex("ndate");
			int columnIndex18 = todoCursor.getColumnIndex("nhour");
			int columnIndex19 = todoCursor.getColumnIndex("nminute");
			int columnIndex20 = todoCursor.getColumnIndex("isNormal");
			int columnIndex21 = todoCursor.getColumnIndex("sub_catid");
			while (todoCursor.moveToNext()) {
				EcalendarTableDataTodoBean todo = new EcalendarTableDataTodoBean();
				todo.id = todoCursor.getInt(columnIndex);
				todo.sid = todoCursor.getString(columnIndex2);
				todo.catId = todoCursor.getInt(columnIndex7);
				todo.flag = todoCursor.getInt(columnIndex3);
				todo.isSyn = todoCursor.getInt(columnIndex4);
				todo.isRing = todoCursor.getInt(columnIndex5);
				todo.title = todoCursor.getString(columnIndex6);
				todo.data = todoCursor.getString(columnIndex8);
				todo.time = todoCursor.getLong(columnIndex9);
				todo.year = todoCursor.getInt(columnIndex10);
				todo.month = todoCursor.getInt(columnIndex11);
				todo.date = todoCursor.getInt(columnIndex12);
				todo.hour = todoCursor.getInt(columnIndex13);
				todo.minute = todoCursor.getInt(columnIndex14);
				todo.nyear = todoCursor.getInt(columnIndex15);
				todo.nmonth = todoCursor.getInt(columnIndex16);
				todo.ndate = todoCursor.getInt(columnIndex17);
				todo.nhour = todoCursor.getInt(columnIndex18);
				todo.nminute = todoCursor.getInt(columnIndex19);
				todo.isNormal = todoCursor.getInt(columnIndex20);
				todo.subCatId = todoCursor.getInt(columnIndex21);
				// 解析数据
				todo.parseData(todo.data);
				if (todo.todoBean.isDone == 0) {
					todos.add(todo);
				}
			}
			// 对数据进行排列
			Collections.sort(todos, todoComparator);
			// The cursor is closed after the loop has read every row. A null cursor skips the
			// whole block, including the close.
			todoCursor.close();
			if (todos.size() > 0) {
				RecordItem headItem = new RecordItem();
				headItem.section = 9;
				headItem.count = 0;
				headItem.selected = (todos.size() > 4);
				items.add(headItem);

				for (int i = 0; i < todos.size() && i < 4; i++) {
					RecordItem item = new RecordItem();
					item.section = 0;
					item.data = todos.get(i);
					if (i == todos.size() - 1 || i == 3) { // 最后一项
						item.editable = true;
					}
					items.add(item);
				}
			}
		}
	}

	// 纪念日
	public void loadNotices(ArrayList<RecordItem> items) {
		// Reads every row of type -8, shapes it into a notice bean and computes its next date.
		// Every remaining bean is appended as a section 5 row, with no header and no cap on the
		// count.
		Calendar calendar = Calendar.getInstance();
		int monthCal = calendar.get(Calendar.MONTH) + 1;
		int dayCal = calendar.get(Calendar.DAY_OF_MONTH);
		ArrayList<EcalendarNoticeLightBean> notice = new ArrayList<>();
		CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
		// Columns are read by position, so this depends on the order queryByType returns: 0 id to
		// 18 cycleWeek, 19 data, 20 icon, 21 subCatId, 22 versionCode, 23 updateTime.
		Cursor c = dbManager.queryByType(-8);
		// moveToFirst is false for an empty cursor, so the do-while body never runs on an empty
		// result.
		if (c != null && c.moveToFirst()) {
			do {
				EcalendarNoticeLightBean memoryNotice = new EcalendarNoticeLightBean();
				memoryNotice.lineType = 2;
				memoryNotice.id = c.getInt(0);
				memoryNotice.sid = c.getString(1);
				memoryNotice.title = c.getString(2);
				memoryNotice.note = c.getString(3);
				memoryNotice.catId = c.getInt(4);
				memoryNotice.isNormal = c.getInt(6);
				memoryNotice.year = c.getInt(7);
				memoryNotice.month = c.getInt(8);
				memoryNotice.date = c.getInt(9);
				memoryNotice.hour = c.getInt(10);
				memoryNotice.minute = c.getInt(11);
				memoryNotice.nyear = c.getInt(12);
				memoryNotice.nmonth = c.getInt(13);
				memoryNotice.ndate = c.getInt(14);
				memoryNotice.nhour = c.getInt(15);
				memoryNotice.nminute = c.getInt(16);
				memoryNotice.cycle = c.getInt(17);
				memoryNotice.cycleWeek = c.getInt(18);
				memoryNotice.icon = c.getString(20);
				memoryNotice.subCatId = c.getInt(21);
				memoryNotice.versionCode = c.getInt(22);
				memoryNotice.updateTime = c.getLong(23);
				// 农历日期不超过30
				if (memoryNotice.isNormal == 0 && memoryNotice.date > 30) {
					memoryNotice.date = 30;
				}
				memoryNotice.data = c.getString(19);
				// 通讯录处理
				if (memoryNotice.subCatId == 1003) {
					// For sub-category 1003, a month or date of 0 is replaced by today's value. A
					// month of 0 read while the current month is 3 becomes 3.
					if (memoryNotice.month == 0) {
						memoryNotice.month = monthCal;
					}
					if (memoryNotice.date == 0) {
						memoryNotice.date = dayCal;
					}
					JSONObject jobj;
					// The icon is replaced from data.peoples.icon only when peoples exists. A
					// malformed data string prints the stack trace and keeps the icon read from
					// column 20.
					try {
						jobj = new JSONObject(memoryNotice.data);
						if (jobj.has("peoples")) {
							JSONObject jsonObject = jobj.getJSONObject("peoples");
							memoryNotice.icon = jsonObject.getString("icon");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				memoryNotice.isRing = c.getInt(5);
				// A title over 12 characters is cut to 8 characters for sub-categories 1003 and
				// 1004 and to 12 for the others, then "..." is added. A 15-character 1004 title
				// becomes 8 characters plus "...", while a title of exactly 12 is kept whole.
				if (memoryNotice.title.length() > 12) {
					if (memoryNotice.subCatId == 1003
							|| memoryNotice.subCatId == 1004) {
						memoryNotice.title = memoryNotice.title.substring(0, 8) + "...";
					} else {
						memoryNotice.title = memoryNotice.title.substring(0, 12) + "...";
					}
				}
				notice.add(memoryNotice);
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		// trimToSize only shrinks the list's capacity; the contents are unchanged.
		notice.trimToSize();
		if (notice.size() > 0) {
			// computeNoticeDates can remove beans whose date computation throws, and it reorders
			// the list, so the loop below walks the list as it stands afterwards.
			computeNoticeDates(notice);
			for (int i = 0; i < notice.size(); i++) {
				RecordItem item = new RecordItem();
				item.section = 5;
				item.data = notice.get(i);
				item.bean = notice.get(i);
				// editable is set on the fourth row and on the last one, so six notices give two
				// editable rows, at indexes 3 and 5.
				if (i == notice.size() - 1 || i == 3) { // 最后一项
					item.editable = true;
				}
				items.add(item);
			}
		}
	}

	// 通知提醒栏目，最多显示4条
	public void loadNoticePreview(ArrayList<RecordItem> items) {

		// Reads and shapes the beans the same way as loadNotices. Here, though, a header with
		// count 5 is always appended, at most four notice rows follow, and an empty result adds a
		// single section 6 row with count 5 instead.
		Calendar calendar = Calendar.getInstance();
		int monthCal = calendar.get(Calendar.MONTH) + 1;
		int dayCal = calendar.get(Calendar.DAY_OF_MONTH);
		ArrayList<EcalendarNoticeLightBean> notice = new ArrayList<>();
		CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
		Cursor c = dbManager.queryByType(-8);
		if (c != null && c.moveToFirst()) {
			do {
				EcalendarNoticeLightBean memoryNotice = new EcalendarNoticeLightBean();
				memoryNotice.lineType = 2;
				memoryNotice.id = c.getInt(0);
				memoryNotice.sid = c.getString(1);
				memoryNotice.title = c.getString(2);
				memoryNotice.note = c.getString(3);
				memoryNotice.catId = c.getInt(4);
				memoryNotice.isNormal = c.getInt(6);
				memoryNotice.year = c.getInt(7);
				memoryNotice.month = c.getInt(8);
				memoryNotice.date = c.getInt(9);
				memoryNotice.hour = c.getInt(10);
				memoryNotice.minute = c.getInt(11);
				memoryNotice.nyear = c.getInt(12);
				memoryNotice.nmonth = c.getInt(13);
				memoryNotice.ndate = c.getInt(14);
				memoryNotice.nhour = c.getInt(15);
				memoryNotice.nminute = c.getInt(16);
				memoryNotice.cycle = c.getInt(17);
				memoryNotice.cycleWeek = c.getInt(18);
				memoryNotice.icon = c.getString(20);
				memoryNotice.subCatId = c.getInt(21);
				memoryNotice.versionCode = c.getInt(22);
				memoryNotice.updateTime = c.getLong(23);
				// 农历日期不超过30
				if (memoryNotice.isNormal == 0 && memoryNotice.date > 30) {
					memoryNotice.date = 30;
				}
				memoryNotice.data = c.getString(19);
				// 通讯录处理
				if (memoryNotice.subCatId == 1003) {
					if (memoryNotice.month == 0) {
						memoryNotice.month = monthCal;
					}
					if (memoryNotice.date == 0) {
						memoryNotice.date = dayCal;
					}
					JSONObject jobj;
					try {
						jobj = new JSONObject(memoryNotice.data);
						// Unlike loadNotices, there is no has check before this call. A 1003 row
						// whose data lacks peoples throws JSONException, which is caught below,
						// and the icon from column 20 stays.
						JSONObject jsonObject = jobj.getJSONObject("peoples");
						memoryNotice.icon = jsonObject.getString("icon");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				memoryNotice.isRing = c.getInt(5);
				if (memoryNotice.title.length() > 12) {
					if (memoryNotice.subCatId == 1003
							|| memoryNotice.subCatId == 1004) {
						memoryNotice.title = memoryNotice.title.substring(0, 8) + "...";
					} else {
						memoryNotice.title = memoryNotice.title.substring(0, 12) + "...";
					}
				}
				notice.add(memoryNotice);
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		notice.trimToSize();
		RecordItem headItem = new RecordItem();
		headItem.section = 9;
		headItem.count = 5;
		// selected is decided before computeNoticeDates runs, so it counts beans that
		// computeNoticeDates may later remove.
		headItem.selected = notice.size() > 4;
		items.add(headItem);
		if (notice.size() > 0) {
			computeNoticeDates(notice);
			for (int i = 0; i < notice.size() && i < 4; i++) {
				RecordItem item = new RecordItem();
				item.section = 5;
				item.data = notice.get(i);
				item.bean = notice.get(i);
				if (i == notice.size() - 1 || i == 3) { // 最后一项
					item.editable = true;
				}
				items.add(item);
			}
		} else {
			// Placeholder row for the empty case; it carries the same count 5 as the header above
			// it.
			RecordItem item = new RecordItem();
			item.section = 6;
			item.count = 5;
			items.add(item);
		}
	}

	// 笔记
	public void loadNotes(int page, int dataType, NoteDataLoader.LoadListener listener) {
		// dataType goes into year and page goes into month, with no keyword and no forced refresh.
		// Results reach listener through the loader instead of being returned.
		NoteDataLoader.LoadRequest request = new NoteDataLoader.LoadRequest();
		request.year = dataType;
		request.month = page;
		request.forceRefresh = false;
		request.keyword = "";
		// Built once with the context and a null second argument; later calls reuse it and only
		// swap the listener.
		if (noteLoader == null)
			noteLoader = new NoteDataLoader(context, null);
		if (page == 1) {
			// 第一页时重置分页
			noteLoader.resetPaging();
		}
		// The listener is set before the query, so this call's results go to the listener passed
		// in this call.
		noteLoader.setListener(listener);
		noteLoader.queryAndNotify(context, request);
	}

	/**
	 * Loads festivals through RecordDataSource with at most 5 records and month limits of 2 and 2,
	 * starting from the current year and month, with the other loadMonths arguments fixed. A
	 * header with count 1 precedes at most four section 1 rows, and nothing is appended when the
	 * result is empty.
	 */
	public void loadFestivalPreview(ArrayList<RecordItem> items) {
		RecordDataSource dataSource = new RecordDataSource(context);
		dataSource.setMaxRecords(5);
		dataSource.setMonthLimits(2, 2);
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives a month from 1 to 12, the form
		// loadMonths receives here.
		int month = cal.get(Calendar.MONTH) + 1;
		ArrayList<EcalendarTableDataBean> noticeFestivals = dataSource
				.loadMonths(year, month, -2, 1, false, false);

		if (noticeFestivals.size() > 0) {
			RecordItem headItem = new RecordItem();
			headItem.section = 9;
			headItem.count = 1;
			headItem.selected = (noticeFestivals.size() > 4);
			items.add(headItem);
			for (int i = 0; i < noticeFestivals.size()
					&& i < 4; i++) {
				RecordItem item = new RecordItem();
				item.section = 1;
				item.data = noticeFestivals.get(i);
				item.bean = noticeFestivals.get(i);

				if (i == noticeFestivals.size() - 1 || i == 3) { // 最后一项
					item.editable = true;
				}

				items.add(item);
			}
		}
	}

	/**
	 * Takes today in both calendars once and gives every notice its next occurrence. An occurrence
	 * due earlier today is recomputed from tomorrow. The list is then sorted with the theme index,
	 * and Gregorian fields and sameYear flags are filled in sorted order.
	 */
	private void computeNoticeDates(ArrayList<EcalendarNoticeLightBean> notice) {
		CnNongLiManager nongLiManager = new CnNongLiManager();
		Date currentDate = new Date();
		// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1.
		int yearCal = currentDate.getYear() + 1900;
		int monthCal = currentDate.getMonth() + 1;
		int dayCal = currentDate.getDate();
		// Indexes 0, 1 and 2 of the result are read as the lunar year, month and day, and index 6
		// as the leap-month flag. The tomorrow recomputation below reads them the same way.
		long[] nongLi = nongLiManager.calGongliToNongli(yearCal, monthCal, dayCal);
		int yearNongLi = (int) nongLi[0];
		int monthNongLi = (int) nongLi[1];
		int dayNongLi = (int) nongLi[2];
		boolean isLeap = nongLi[6] == 1;
		int currentHour = currentDate.getHours();
		int currentMinute = currentDate.getMinutes();
		// An item that throws is removed from the list. The remaining items are still given next
		// dates, sorted and given Gregorian fields.
		for (int i = 0; i < notice.size(); i++) {
			try {
				computeNextDate(notice.get(i), yearCal, monthCal, dayCal, yearNongLi, monthNongLi, dayNongLi, isLeap, false);
			} catch (Exception ex) {
				// i-- makes the loop check the element that slid into slot i. After removing index
				// 2 of five items, the old index 3 becomes index 2 and is computed next.
				notice.remove(i);
				i--;
			}
		}
		// Recomputes only beans outside sub-categories 1003 and 1004 that fall today and whose
		// time is at or before the current minute; a 9:30 item at 9:30 counts as past.
		for (EcalendarNoticeLightBean bean : notice) {
			// 如果过了则再计算下次的
			if (bean.subCatId != 1003
					&& bean.subCatId != 1004
					&& bean.daysLeft == 0
					&& (bean.nextHour < currentHour || (bean.nextHour == currentHour && bean.nextMinute <= currentMinute))) {
				int[] tomo_date = getTomorrow();
				long[] tomo_nongli = nongLiManager.calGongliToNongli(tomo_date[0], tomo_date[1], tomo_date[2]);
				computeNextDate(bean, tomo_date[0], tomo_date[1], tomo_date[2], (int) tomo_nongli[0], (int) tomo_nongli[1],
						(int) tomo_nongli[2], tomo_nongli[6] == 1, true);
			}

		}
		int themeIndex = AppSettings.getInstance(context).getThemeIndex();
		// Sorting comes before the Gregorian fields are filled, so the sameYear flags follow the
		// displayed order.
		Collections.sort(notice, new NoticeComparator(themeIndex));
		// Starting at -1 keeps the first bean's sameYear false, since no Gregorian year is -1.
		int firstYear = -1;
		for (EcalendarNoticeLightBean daylist : notice) {
			if (daylist.isNormal == 1) { // 公历
				daylist.gongliYear = daylist.nextYear;
				daylist.gongliMonth = daylist.nextMonth;
				daylist.gongliDay = daylist.nextDate;
			} else {
				// Lunar next dates are converted using isLeapMonth, which the lunar branch of
				// computeNextDate set.
				long[] gonli = nongLiManager.nongliToGongli(daylist.nextYear, daylist.nextMonth, daylist.nextDate, daylist.isLeapMonth == 1);
				daylist.gongliYear = (int) gonli[0];
				daylist.gongliMonth = (int) gonli[1];
				daylist.gongliDay = (int) gonli[2];
			}
			// sameYear is true when the bean's Gregorian year equals the previous bean's. Years A,
			// A, B give false, true, false.
			if (daylist.gongliYear == firstYear) {
				daylist.sameYear = true;
			} else {
				daylist.sameYear = false;
				firstYear = daylist.gongliYear;
			}

		}
	}

	/**
	 * Fills daysLeft, the next* fields, typeRes and dateText of one notice from the given today
	 * values: solar items use the Gregorian ones, lunar items the lunar ones and isLeap.
	 * calNextDate's result is read as daysLeft, year, month and day, with a leap flag at index 4
	 * for lunar items. When isNextOccurrence is set the caller passes tomorrow, so daysLeft is
	 * raised by one to count from today, and cycle 0 items are marked expired.
	 */
	private void computeNextDate(EcalendarNoticeLightBean ncb, int yearCal, int monthCal, int dayCal, int yearNongli, int monthNongli,
			int dayNongli, boolean isLeap, boolean isNextOccurrence) {
		CalendarDayBuilder builder = new CalendarDayBuilder();
		if (ncb.isNormal == 1) {
			int[] temp = CalendarConverter.calNextDate(true, yearCal, monthCal, dayCal, false, ncb.year, ncb.month, ncb.date, ncb.cycle,
					ncb.cycleWeek);
			// With cycle 6 and an occurrence today, the hour and minute come from the time
			// list in data rather than from hour and minute.
			if (ncb.cycle == 6 && temp[0] == 0) {
				// If data has no parsable times list, remindT stays {0, 0}, so the occurrence is
				// taken as today at 0:00.
				int[] remindT = getNextRemindTime(ncb);
				if (remindT[0] == -1) {// 今天所有提醒时间已过，则计算明天对应的公历日期
					int[] tomo_date = getTomorrow();
					ncb.daysLeft = 1;
					ncb.nextYear = tomo_date[0];
					ncb.nextMonth = tomo_date[1];
					ncb.nextDate = tomo_date[2];
					// remindT[1] is minutes since midnight, split into hours and minutes; 570
					// gives 9:30. In this branch it is the first time in the list.
					ncb.nextHour = remindT[1] / 60;
					ncb.nextMinute = remindT[1] % 60;
				} else {// 今天提醒时间未过，则计算今天对应的公历日期
					// daysLeft is set to 0 here and to 1 above without passing through tomorrow's
					// recomputation, so the past-today check in computeNoticeDates only sees a
					// time still ahead.
					ncb.daysLeft = 0;
					ncb.nextYear = yearCal;
					ncb.nextMonth = monthCal;
					ncb.nextDate = dayCal;
					ncb.nextHour = remindT[1] / 60;
					ncb.nextMinute = remindT[1] % 60;
				}
			} else {
				ncb.daysLeft = temp[0];
				ncb.nextYear = temp[1];
				ncb.nextMonth = temp[2];
				ncb.nextDate = temp[3];
				ncb.nextHour = ncb.hour;// 时间默认等于原来时间
				ncb.nextMinute = ncb.minute;
			}
		} else {
			int[] temp = CalendarConverter.calNextDate(false, yearNongli, monthNongli, dayNongli, isLeap, ncb.year, ncb.month,
					ncb.date, ncb.cycle, ncb.cycleWeek);
			ncb.daysLeft = temp[0];
			ncb.nextYear = temp[1];
			ncb.nextMonth = temp[2];
			ncb.nextDate = temp[3];
			ncb.nextHour = ncb.hour;// 时间默认等于原来时间
			ncb.nextMinute = ncb.minute;
			ncb.isLeapMonth = temp[4];
			// When calNextDate gives year 0 for a lunar item, the current lunar year is used
			// instead.
			if (ncb.nextYear == 0) {
				ncb.nextYear = yearNongli;
			}
		}
		ncb.typeRes = ViewUtils.getTypeRes(context, ncb.subCatId);
		// Sub-categories 5017 and 5018 show the time list built from data instead of a date.
		if (ncb.subCatId == 5017
				|| ncb.subCatId == 5018) {
			ncb.dateText = builder.formatTimeList(ncb.data);
		} else {
			// For solar items formatDate ignores the leap argument, so whatever isLeapMonth holds
			// has no effect here.
			ncb.dateText = formatDate(ncb.isNormal == 1, ncb.nextYear, ncb.nextMonth, ncb.nextDate, ncb.isLeapMonth == 1);
		}
		if (isNextOccurrence) {
			// When recomputed from tomorrow, a non-repeating item (cycle 0) has no later
			// occurrence and is marked passed.
			if (ncb.cycle == 0) {
				ncb.isExpired = true;
			} else {
				ncb.isExpired = false;
			}
			ncb.daysLeft++;
		}
	}

	/**
	 * Builds the year, then for solar dates a two-digit month and day, each followed by its
	 * string. For lunar dates it adds an optional leap prefix and names taken from lunarMonth and
	 * lunarDate, indexed from zero. Lunar month 1, day 15 reads lunarMonth[0] and lunarDate[14],
	 * so the month must lie within lunarMonth's range.
	 */
	private String formatDate(boolean isF, int yearCal, int monthCal, int dayCal, boolean isR) {
		if (!isF && dayCal == 31) {
			dayCal = 30;// 农历日最大为三十
		}
		return yearCal
				+ context.getResources().getString(R.string.str_year)
				+ (isF ? ViewUtils.formatTwoDigits(monthCal)
						+ context.getResources().getString(R.string.str_month) : (isR ? context.getResources().getString(R.string.run) : "")
						+ CnNongLiManager.lunarMonth[monthCal - 1])
				+ (isF ? ViewUtils.formatTwoDigits(dayCal)
						+ context.getResources().getString(R.string.str_day) : CnNongLiManager.lunarDate[dayCal - 1]);
	}

	// 每天
	private int[] getNextRemindTime(EcalendarNoticeLightBean ncb) {
		// Returns {0, t}, where t is the first listed minute-of-day later than now. If none is
		// later it returns {-1, first listed}, and if data or its times key cannot be read as JSON
		// it returns {0, 0}. With times 480,1200, the result is {0, 1200} at 10:00 and {-1, 480}
		// at 21:00.
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		int hour = date.getHours();
		int min = date.getMinutes();
		// The current time as minutes since midnight, so 9:30 becomes 570, the same unit as the
		// stored times.
		int curtimeMinute = hour * 60 + min;
		int[] temp = new int[2];
		temp[0] = 0;
		String[] remindTimeNum = null;
		try {

			JSONObject jobj = new JSONObject(ncb.data);
			remindTimeNum = jobj.getString("times").split(",");
			for (String aRemindTimeNum : remindTimeNum) {
				int timeNum = Integer.parseInt(aRemindTimeNum);
				// The comparison is strict, so a time equal to the current minute counts as
				// already past.
				if (timeNum > curtimeMinute) {
					temp[1] = timeNum;
					return temp;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (remindTimeNum != null) {
			temp[0] = -1;
			temp[1] = Integer.parseInt(remindTimeNum[0]);
		}
		return temp;
	}
	
	/**
	 * Same festival query as loadFestivalPreview, but with up to 10 records and month limits of 12
	 * and 12. Every returned festival becomes a section 1 row under a count 1 header, with no
	 * selected flag and no editable row.
	 */
	public void loadFestivals(ArrayList<RecordItem> items) {
		RecordDataSource dataSource = new RecordDataSource(context);
		dataSource.setMaxRecords(10);
		dataSource.setMonthLimits(12, 12);

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		ArrayList<EcalendarTableDataBean> noticeFestivals = dataSource
				.loadMonths(year, month, -2, 1, false, false);

		if (noticeFestivals.size() > 0) {
			RecordItem headItem = new RecordItem();
			headItem.section = 9;
			headItem.count = 1;
			items.add(headItem);
			for (int i = 0; i < noticeFestivals.size(); i++) {
				RecordItem item = new RecordItem();
				item.section = 1;
				item.data = noticeFestivals.get(i);
				item.bean = noticeFestivals.get(i);

				items.add(item);
			}
		}
	}

	/**
	 * Orders alarms by nextHour and then nextMinute only, ignoring the date. An alarm days away at
	 * 8:00 therefore sorts before one today at 9:00.
	 */
	class AlarmTimeComparator implements
			Comparator<EcalendarTableDataAlarmBean> {

		@Override
		public int compare(EcalendarTableDataAlarmBean lhs,
				EcalendarTableDataAlarmBean rhs) {
			if (lhs.nextHour < rhs.nextHour) {
				return -1;
			} else if (lhs.nextHour == rhs.nextHour) {
				if (lhs.nextMinute < rhs.nextMinute) {
					return -1;
				} else if (lhs.nextMinute == rhs.nextMinute) {
					return 0;
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		}

	}

	/**
	 * Reads every alarm row except those with flag 7 and computes nextTime, the next* fields,
	 * daysLeft and dateDesc, then returns the list sorted by time of day. Polling alarms get their
	 * time from the poll schedule. Otherwise the start date is used when it lies after now,
	 * one-off alarms use their n-date, and repeating alarms ask AlarmScheduler.
	 */
	public List<EcalendarTableDataAlarmBean> loadAlarms() {
		List<EcalendarTableDataAlarmBean> list = new ArrayList<EcalendarTableDataAlarmBean>();

		Calendar currentCal = Calendar.getInstance();
		int currentYear = currentCal.get(Calendar.YEAR);
		int currentMonth = currentCal.get(Calendar.MONTH) + 1;
		int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);

		CalendarDbManager manager = CalendarDbManager
				.getInstance(context);
		Cursor c = manager
				.queryAlarms();
		Date currentDate = new Date();
		if (c != null && c.moveToFirst()) {
			do {
				EcalendarTableDataAlarmBean bean = new EcalendarTableDataAlarmBean();
				bean.id = c.getInt(0);
				bean.sid = c.getString(1);
				bean.flag = c.getInt(2);
				// In a do-while, continue jumps to the while condition, so moveToNext still
				// advances past a skipped row.
				if (bean.flag == 7) {
					continue;
				}
				bean.isSyn = c.getInt(3);
				bean.tx = c.getLong(4);
				bean.lineType = c.getInt(5);
				bean.title = c.getString(6);
				bean.note = c.getString(7);
				bean.catId = c.getInt(8);
				bean.isRing = c.getInt(9);
				bean.ring = c.getString(10);
				bean.isNormal = c.getInt(11);
				bean.year = c.getInt(12);
				bean.month = c.getInt(13);
				bean.date = c.getInt(14);
				bean.hour = c.getInt(15);
				bean.minute = c.getInt(16);
				bean.nyear = c.getInt(17);
				bean.nmonth = c.getInt(18);
				bean.ndate = c.getInt(19);
				bean.nhour = c.getInt(20);
				bean.nminute = c.getInt(21);
				bean.advance = c.getLong(22);
				bean.cycle = c.getInt(23);
				bean.cycleWeek = c.getInt(24);
				// cycleWeek 0 forces a non-repeating alarm, whatever cycle says.
				if (bean.cycleWeek == 0) {
					bean.cycle = 0;
				}
				bean.data = c.getString(25);
				bean.icon = c.getString(26);
				bean.time = c.getLong(27);
				bean.subCatId = c.getInt(28);
				
				// Both parse calls run before alarmBean is read below; the polling and holiday
				// checks depend on what parseData filled in.
				bean.parseSnoozeAtTime();
				bean.parseData(bean.data);
				// 直接处理时间，在闹钟日程列表 需要展示下一次提醒的时间
				int[] temp;
				DataAlarmBean dataAlarmBean = bean.alarmBean;
				// Polling alarms take their next time from getNextPollTime and overwrite hour and
				// minute with it.
				if(dataAlarmBean != null && dataAlarmBean.is_polling == 1 && dataAlarmBean.pollAlarmBeans.size() > 0)
				{
					bean.nextTime = AlarmScheduler.getNextPollTime(bean);
					Date pnDate = new Date(bean.nextTime);
					// Passing cycle and cycleWeek 0 makes daysLeft count to the poll date as for a
					// one-off date. hour and minute are then overwritten with the poll time.
					temp = CalendarConverter.calNextDate(true, currentYear, currentMonth, currentDay, false, pnDate.getYear() + 1900, pnDate.getMonth() + 1, pnDate.getDate(), 0, 0);
					bean.hour = pnDate.getHours();
					bean.minute = pnDate.getMinutes();
				} else {
					// The deprecated constructor takes the year minus 1900 and a zero-based month,
					// and gives local midnight of the start date.
					Date todoDate = new Date(bean.year - 1900, bean.month - 1, bean.date);
					// 事件时间大于当天时间
					if (todoDate.after(currentDate)) {
						temp = CalendarConverter.calNextDate(true,
								currentYear, currentMonth, currentDay, false,
								todoDate.getYear() + 1900,
								todoDate.getMonth() + 1, todoDate.getDate(),
								bean.cycle, bean.cycleWeek);

						// Type 1 takes unpadded year-month-date and hour:minute strings, so 9:05
						// is passed as "9:5".
						bean.nextTime = AlarmScheduler.computeNextTime(1,
								bean.year + "-" + bean.month + "-" + bean.date,
								bean.hour + ":" + bean.minute, false);
					} else {
						// A non-repeating alarm is passed when its n-date and n-time are at or
						// before now. Otherwise its next time is that date at hour:minute.
						if (bean.cycle == 0) {
							if (new Date(bean.nyear - 1900, bean.nmonth - 1, bean.ndate,
									bean.nhour, bean.nminute).getTime() <= System
									.currentTimeMillis()) {
								bean.isPassed = true;
							} else {
								bean.nextTime = AlarmScheduler.computeNextTime(1,
										bean.nyear + "-" + bean.nmonth + "-" + bean.ndate, bean.hour+":"+bean.minute,
										false);
							}
							temp = CalendarConverter
									.calNextDate(true, currentYear,
											currentMonth, currentDay, false,
											bean.nyear, bean.nmonth,
											bean.ndate, bean.cycle, bean.cycleWeek);
						}else{
							// Repeating alarms that skip holidays take the next valid date. The
							// others use the weekday mask built from cycleWeek.
							if (dataAlarmBean != null && (dataAlarmBean.skip_holiday == 1 || dataAlarmBean.custom_skip_holidays == 1)) {
								String nextDateTime = AlarmScheduler.getInstance(context).getNextValidDate(currentYear, currentMonth, currentDay, bean.hour, bean.minute);
								bean.nextTime = AlarmScheduler.computeNextTime(1,nextDateTime, bean.hour + ":" + bean.minute, false);
							}else{
								// Type 2 takes the weekday text built by formatTime from the
								// cycleWeek mask.
								bean.nextTime = AlarmScheduler.computeNextTime(2, formatTime(bean.cycleWeek), bean.hour+":"+bean.minute, false);
							}
							Date nextDate = new Date(bean.nextTime);
							temp = CalendarConverter
									.calNextDate(true, currentYear,
											currentMonth, currentDay, false,
											nextDate.getYear() + 1900,
											nextDate.getMonth() + 1,
											nextDate.getDate(), bean.cycle, bean.cycleWeek);
						}
					}
				}
				// temp is assigned on every branch and supplies only daysLeft; the next* fields
				// always come from nextTime.
				bean.daysLeft = temp[0];
				Date nextDate = new Date(bean.nextTime);
				bean.nextYear = nextDate.getYear() + 1900;
				bean.nextMonth = nextDate.getMonth() + 1;
				bean.nextDate = nextDate.getDate();
				bean.nextHour = nextDate.getHours();
				bean.nextMinute = nextDate.getMinutes();
				bean.dateDesc = NoteTextFormatter.formatDateWithoutYear(bean.nextYear, bean.nextMonth , bean.nextDate, true, true);
				list.add(bean);
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		// Sorting happens after the cursor is closed, on the complete list.
		Collections.sort(list, new AlarmTimeComparator());
		return list;
	}
	
	/**
	 * cycleWeek is a bit mask. Its binary string is padded and turned into weekday text; 5 gives
	 * "101" before padding.
	 */
	private String formatTime(int mBitFlag)
	{
		// toBinaryString drops leading zeros, so small masks give strings shorter than a week
		// until padWeekBits fills them.
		String time = Integer.toBinaryString(mBitFlag);
		time = ViewUtils.padWeekBits(time);
		return ViewUtils.toWeekDays(time);
	}
}
