/*
 * Drives a horizontally flipping one-week calendar strip. It inflates a week-title row above a
 * flow view holding three MyMonthView4week pages (current, previous, next) and fills them through
 * ApplicationManager.loadWeekData. It keeps the selected date and today's date for the listener
 * classes that share this instance. Loads and their callbacks run through one WeekRefreshHandler,
 * which also carries message 2, the delayed refresh whose scheduling depends on the visible and
 * loading flags. Date changes enter through setDate or updateDate and end in loadDate, unless the
 * date is already on the shown page.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.WebPageCallback;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class FlipWeekController {
	Activity activity;
	private ApplicationManager appManager = null;
	/**
	 * While true, loadDate schedules the delayed refresh, and a same-week updateDate may notify
	 * calendarListener.
	 */
	public boolean visible;

	private View rootView;
	private WeekTitleView titleView;
	MyFlowViewHorizontal flowView;

	private AppSettings settings;

	/**
	 * Selected date with a 1-based month, all zero until a first date is set. It is written by
	 * loadDate, by updateDate (day only) and by WeekDayClickListener.
	 */
	public int selectedYear, selectedMonth, selectedDay;
	/**
	 * Today's date, captured once in the constructor with a 1-based month; the click listener uses
	 * it to detect a tap on today.
	 */
	int todayYear, todayMonth, todayDay;

	WebPageCallback calendarListener;

	/**
	 * Set by loadDate when it schedules its own delayed refresh; while it is true,
	 * setVisible(true) neither drops nor queues message 2.
	 */
	boolean loading = false;
	/**
	 * Pixel height of the week strip, 120 dp converted by ViewUtils.dip2px, and the largest scroll
	 * offset used.
	 */
	private int weekHeight = 0;

	public FlipWeekController(Activity activity, boolean visible, WebPageCallback ecalCalendarListener,
			int initialYear, int initialMonth, int initialDay,
			ViewGroup parent, boolean expanded) {
		this.activity = activity;
		this.visible = visible;
		this.calendarListener = ecalCalendarListener;
		settings = AppSettings.getInstance(this.activity);

		rootView = LayoutInflater.from(activity).inflate(R.layout.flip_week_view, null);
		flowView = (MyFlowViewHorizontal) rootView.findViewById(R.id.myflowviewhorizontal1);
		flowView.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.white));
		// flowListener already exists here because instance field initializers run before the
		// constructor body.
		flowView.setMyFlowViewHorizontalListener(flowListener);

		titleView = (WeekTitleView) rootView.findViewById(R.id.weektitleview);
		titleView.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.white));

		Calendar today = Calendar.getInstance();
		todayYear = today.get(Calendar.YEAR);
		// Calendar months are 0-based, so the +1 keeps every month in this class 1-based.
		todayMonth = today.get(Calendar.MONTH) + 1;
		todayDay = today.get(Calendar.DAY_OF_MONTH);

		// weekHeight must be set before scrollToBottom, which scrolls by it; an expanded strip
		// starts scrolled down by the full height.
		weekHeight = ViewUtils.dip2px(activity, 120.0f);
		if (expanded) {
			scrollToBottom();
		}

		initPages(initialYear, initialMonth, initialDay);
	}

	/**
	 * Maps the week-start setting onto the title: 0 gives first day 0, and any other value gives
	 * 1, matching how WeekDataLoader treats 0 versus other values.
	 */
	public void updateWeekFirstDay() {
		if (settings.getWeekStart() == 0) {
			titleView.setWeekFirstDay(0);
		} else {
			titleView.setWeekFirstDay(1);
		}
	}

	/**
	 * These listeners and the handler are field initializers holding this, so they exist before
	 * the constructor body runs.
	 */
	private View.OnClickListener titleClickListener = new WeekTitleClickListener(this);

	private MyFlowViewHorizontal.FlipListener flowListener = new WeekFlowListener(this);

	private MyMonthView4week.OnItemClickListener dayClickListener = new WeekDayClickListener(this);

	private MyMonthView4week.OnItemLongClickListener dayLongClickListener = new WeekDayLongClickListener(this);

	Handler handler = new WeekRefreshHandler(this);

	/**
	 * Fills the next page with the week seven days after the given date. A year of maxYear+1 wraps
	 * to minYear with month and day kept, so a date near the end of maxYear plus seven days is
	 * loaded as January of minYear.
	 */
	final void loadNextWeek(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		cal.add(Calendar.DATE, 7);
		if (null == appManager) {
			appManager = ApplicationManager.getInstance();
		}
		int ny = cal.get(Calendar.YEAR);
		// 超过最大年份时回到最小年份
		if (ny == ViewUtils.maxYear + 1) {
			ny = ViewUtils.minYear;
		}
		int nm = cal.get(Calendar.MONTH) + 1;
		int nd = cal.get(Calendar.DAY_OF_MONTH);
		MyMonthView4week nextView = (MyMonthView4week) flowView.getNextView();
		ApplicationManager.loadWeekData(activity, ny, nm, nd, new NextWeekLoadCallback(this, nextView), handler);
	}

	/**
	 * Mirror of loadNextWeek: it goes seven days back, wraps a year of minYear-1 to maxYear and
	 * hands the result to the previous page.
	 */
	final void loadPreviousWeek(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		cal.add(Calendar.DATE, -7);
		if (null == appManager) {
			appManager = ApplicationManager.getInstance();
		}
		int py = cal.get(Calendar.YEAR);
		// 低于最小年份时回到最大年份
		if (py == ViewUtils.minYear - 1) {
			py = ViewUtils.maxYear;
		}
		int pm = cal.get(Calendar.MONTH) + 1;
		int pd = cal.get(Calendar.DAY_OF_MONTH);

		MyMonthView4week preView = (MyMonthView4week) flowView.getPreView();
		ApplicationManager.loadWeekData(activity, py, pm, pd, new PreviousWeekLoadCallback(this, preView), handler);
	}

	/**
	 * Reloads the selected date through loadDate, so it also cancels and reschedules the delayed
	 * refresh.
	 */
	public void refresh() {
		loadDate(selectedYear, selectedMonth, selectedDay);
	}

	public void scrollToBottom() {
		rootView.scrollTo(0, weekHeight);
	}

	/**
	 * Creates the three pages with identical click listeners, then hands them to initViews in
	 * current, previous, next order.
	 */
	private void initPages(int year, int month, int day) {
		updateWeekFirstDay();
		titleView.setOnClickListener(titleClickListener);
		MyMonthView4week nowSelectView = new MyMonthView4week(activity);
		nowSelectView.setOnItemClickListemer(dayClickListener);
		nowSelectView.setOnItemLongClickListemer(dayLongClickListener);
		MyMonthView4week preView = new MyMonthView4week(activity);
		preView.setOnItemClickListemer(dayClickListener);
		preView.setOnItemLongClickListemer(dayLongClickListener);
		MyMonthView4week nextView = new MyMonthView4week(activity);
		nextView.setOnItemClickListemer(dayClickListener);
		nextView.setOnItemLongClickListemer(dayLongClickListener);
		flowView.initViews(nowSelectView, preView, nextView);

		// A zero in any field means no initial date, so nothing loads and the selection stays at
		// zero. Otherwise refreshMarks true makes updateDate go straight to loadDate.
		if (day != 0 && month != 0 && year != 0) {
			setDate(year, month, day, true);
		}
	}

	public View getView() {
		return rootView;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		// Message 2 is the delayed refresh. The pending one is dropped so at most one is queued,
		// unless a load has already scheduled its own, which is kept while visible.
		if (handler.hasMessages(2) && (!this.visible || !loading)) {
			handler.removeMessages(2);
		}
		// Queues a refresh 200 ms out only when becoming visible with no load in flight.
		if (this.visible && !loading) {
			handler.sendEmptyMessageDelayed(2, 200L);
		}
	}

	public void setDate(int year, int month, int day, boolean refreshMarks) {
		updateDate(year, month, day, refreshMarks, false);
	}

	/**
	 * With refreshMarks false, a date already on the current page is handled in place: the same
	 * date returns at once, and a date found in the page's data only moves the highlight and
	 * records selectedDay, without a reload. Any other date, or refreshMarks true, falls through
	 * to loadDate.
	 */
	public void updateDate(int year, int month, int day, boolean refreshMarks, boolean ignore) {
		boolean canscroll = !refreshMarks;

		if (canscroll) {
			if (day == selectedDay && month == selectedMonth
					&& year == selectedYear) {
				ViewUtils.log("当前显示的周(横向)无需更新1");
				return;
			}
			MyMonthView4week mv = (MyMonthView4week) flowView
					.getNowSelectView();
			ArrayList<CalendarDay> datas = mv.getData();

			// Day 0 searches for day 1, so month 5 with day 0 matches the page's 1st of May if it
			// is shown, yet selectedDay is stored as 0.
			int searchDay = day == 0 ? 1 : day;
			CalendarDay fillDay = null;
			for (CalendarDay data : datas) {
				if (data.day == searchDay && data.month == month && data.year == year) {
					fillDay = data;
					break;
				}
			}
			if (fillDay != null) {
				ViewUtils.log("当前显示的周(横向)无需更新");
				selectedDay = day;
				mv.setDate(selectedDay);
				// With ignore true, or while hidden, the listener does not hear about the move.
				if(!ignore && visible && calendarListener != null) {//联动
					calendarListener.setShareParams(
							3,
							2,
							fillDay.year, fillDay.month, fillDay.day, fillDay.lunarYear, fillDay.lunarMonth, fillDay.lunarDay);
				}
				return;
			}
		}
		loadDate(year, month, day);
	}

	/**
	 * Asks each existing page to refresh; pages that do not exist are skipped.
	 */
	public void redrawViews() {
		MyMonthView4week selView = (MyMonthView4week) flowView
				.getNowSelectView();
		if (selView != null) {
			selView.refresh();
		}
		MyMonthView4week preView = (MyMonthView4week) flowView.getPreView();
		if (preView != null) {
			preView.refresh();
		}
		MyMonthView4week nexView = (MyMonthView4week) flowView.getNextView();
		if (nexView != null) {
			nexView.refresh();
		}
	}

	public void refreshWhenIdle() {
		// Bitmap caches are cleared only when the flow reports idle; otherwise the call does
		// nothing.
		if (flowView.isIdle()) {
			((MyMonthView4week) flowView.getNowSelectView())
					.clearBitmapCache();
			((MyMonthView4week) flowView.getNextView()).clearBitmapCache();
			((MyMonthView4week) flowView.getPreView()).clearBitmapCache();
		}
	}

	/**
	 * Central reload: it records the date as selected, cancels any pending delayed refresh and
	 * requests the week data for the current page, passing day to CurrentWeekLoadCallback. The 300
	 * ms refresh is rescheduled only while visible, and loading records whether it was.
	 */
	private void loadDate(int year, int month, int day) {
		if (null == appManager) {
			appManager = ApplicationManager.getInstance();
		}
		handler.removeMessages(2);//移除待处理的刷新消息
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
		final MyMonthView4week monthView = (MyMonthView4week) flowView
				.getNowSelectView();
		ApplicationManager.loadWeekData(activity, selectedYear, selectedMonth, selectedDay,
				new CurrentWeekLoadCallback(this, monthView, day), handler);

		if (visible) {
			loading = true;// 有消息发送出去...
			handler.sendEmptyMessageDelayed(2, 300L);
		} else {
			loading = false;
		}
	}

	/** 通知三个周视图刷新指定年月的数据 */
	public void updateMarks(int year, int month) {
		// Each page decides for itself through refreshIfDisplayed; nothing happens while the flow
		// is not idle.
		if (flowView.isIdle()) {
			((MyMonthView4week) flowView.getNowSelectView())
					.refreshIfDisplayed(year, month);
			((MyMonthView4week) flowView.getPreView()).refreshIfDisplayed(
					year, month);
			((MyMonthView4week) flowView.getNextView()).refreshIfDisplayed(
					year, month);
		}
	}

	// 按展开比例滚动周视图
	public void onFlowScroll(float f, int position) {
		// The offset is clamped to 0..weekHeight, then position is subtracted. Example: weekHeight
		// 300, f 0.5 and position 20 give offset 150 and scrollTo(0, 130); f 1.4 clamps to 300 and
		// f -0.2 to 0. The early return compares scrollY with the offset before position is taken
		// off.
		int tempHigh = position;
		int offset = (int) (weekHeight * f);
		if (offset > weekHeight) {
			offset = weekHeight;
		} else if (offset < 0) {
			offset = 0;
		}
		int scrollY = rootView.getScrollY();
		if (scrollY == offset) {
			return;
		}
		rootView.scrollTo(0, offset - tempHigh);
	}

	/**
	 * Applies the mode to each page that exists.
	 */
	public void setCalendarMode(int mode) {
		MyMonthView4week nowSelectView = (MyMonthView4week) flowView
				.getNowSelectView();
		if (nowSelectView != null) {
			nowSelectView.setCalendarMode(mode);
		}
		MyMonthView4week preView = (MyMonthView4week) flowView.getPreView();
		if (preView != null) {
			preView.setCalendarMode(mode);
		}
		MyMonthView4week nexView = (MyMonthView4week) flowView.getNextView();
		if (nexView != null) {
			nexView.setCalendarMode(mode);
		}
	}

	/**
	 * Passes the yiji string unchanged to each page that exists.
	 */
	public void setDayYi(String yiji) {
		MyMonthView4week nowSelectView = (MyMonthView4week) flowView
				.getNowSelectView();
		if (nowSelectView != null) {
			nowSelectView.setDayYiSelectStr(yiji);
		}
		MyMonthView4week preView = (MyMonthView4week) flowView.getPreView();
		if (preView != null) {
			preView.setDayYiSelectStr(yiji);
		}
		MyMonthView4week nexView = (MyMonthView4week) flowView.getNextView();
		if (nexView != null) {
			nexView.setDayYiSelectStr(yiji);
		}
	}

	/**
	 * Calls checkYanzhiTheme(true) on all three pages with no null checks, relying on the pages
	 * initPages created.
	 */
	public void notifyDataChanged() {
		MyMonthView4week nowSelectView = (MyMonthView4week) flowView
				.getNowSelectView();
		nowSelectView.checkYanzhiTheme(true);
		MyMonthView4week preView = (MyMonthView4week) flowView.getPreView();
		preView.checkYanzhiTheme(true);
		MyMonthView4week nexView = (MyMonthView4week) flowView.getNextView();
		nexView.checkYanzhiTheme(true);
	}

}
