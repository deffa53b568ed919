/*
 * Builds and drives a horizontally flipping week strip made of three WeekView pages inside a
 * MyFlowViewHorizontal. The constructor inflates the layout and either builds the pages at once or
 * posts a MonthRefreshTask to run 800 ms later. selectDate does nothing until initWeekViews has
 * run. Selecting a date loads the shown page's week through ApplicationManager.loadWeekData. With
 * delayRefresh, message 2 then makes WeekRefreshHandler load the neighbouring weeks 400 ms later.
 * The selected date fields are shared with the item listeners and load callbacks, which read them
 * when events or data arrive.
 */
package cn.ralvitor.ecalendar.pad;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.pad.common.WeekView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class WeekViewController {
   /**
    * Inflated layout returned by getView; it contains the flow view.
    */
   private View rootView;

   Activity activity = null;

   private ApplicationManager appManager = null;

   /**
    * Today's date as read at construction, with a 1-based month, used when initWeekViews receives
    * a zero field.
    */
   int currentYear;

   int currentMonth;

   int currentDay;

   /**
    * The current selection with a 1-based month, written by selection paths and read by listeners,
    * callbacks and message 2.
    */
   int selectedYear;

   int selectedMonth;

   int selectedDay;

   MyFlowViewHorizontal flowView;

   /**
    * May be null, and every use shown checks it first.
    */
   WeekActivity.DateChangeListener listener = null;

   /**
    * Set by initWeekViews; until then selectDate returns immediately.
    */
   private boolean initialized = false;

   /**
    * Set whenever neighbour loading is scheduled or run, and cleared by loadWeekData when
    * delayedRefresh is off.
    */
   boolean refreshPending = false;

   /**
    * True only when constructed with delayRefresh, and decides whether loadWeekData schedules
    * message 2.
    */
   private boolean delayedRefresh = false;

   private MyFlowViewHorizontal.FlipListener flowListener = new MonthSlideListener(this);

   private WeekView.ItemClickListener itemClickListener = new WeekItemClickListener(this);

   private WeekView.ItemLongClickListener itemLongClickListener = new WeekItemLongClickListener(this);

   /**
    * Created during construction, so it runs on the constructing thread's looper and also receives
    * load results.
    */
   Handler handler = new WeekRefreshHandler(this);

   public WeekViewController(Activity activity, boolean delayRefresh, WeekActivity.DateChangeListener dayListener,
         int year, int month, int date) {
      this.activity = activity;
      listener = dayListener;
      LayoutInflater inflater = this.activity.getLayoutInflater();
      rootView = inflater.inflate(R.layout.main_weekview, null);
      flowView = (MyFlowViewHorizontal)rootView.findViewById(R.id.myflowview);
      flowView.setMyFlowViewHorizontalListener(flowListener);
      Calendar calendar = Calendar.getInstance();
      currentYear = calendar.get(Calendar.YEAR);
      // Calendar.MONTH is 0-based, so adding 1 gives the 1-based month used throughout; for
      // example, March becomes 3.
      currentMonth = calendar.get(Calendar.MONTH) + 1;
      currentDay = calendar.get(Calendar.DAY_OF_MONTH);
      // With delayRefresh, the pages are built now and neighbour loading is deferred by message 2.
      // Otherwise a MonthRefreshTask is posted to run after 800 ms.
      if (delayRefresh) {
         delayedRefresh = true;
         initWeekViews(year, month, date);
      } else {
         handler.postDelayed(new MonthRefreshTask(this, year, month, date), 800L);
      }
   }

   /**
    * Loads the week seven days before the given 1-based date into the previous page, with Calendar
    * carrying across boundaries. For example, month 1, day 3 becomes month 12, day 27 of the
    * previous year.
    */
   final void loadPreviousWeek(int year, int month, int date) {
      Calendar calendar = Calendar.getInstance();
      calendar.set(year, month - 1, date);
      calendar.add(Calendar.DAY_OF_MONTH, -7);
      if (null == appManager) {
         appManager = ApplicationManager.getInstance();
      }

      int previousYear = calendar.get(Calendar.YEAR);
      int previousMonth = calendar.get(Calendar.MONTH) + 1;
      int previousDate = calendar.get(Calendar.DAY_OF_MONTH);
      // The target page is fixed now, so the result lands in this view even if the strip flips
      // before the data arrives.
      WeekView preWeekView = (WeekView)flowView.getPreView();
      ApplicationManager.loadWeekData(activity, previousYear, previousMonth, previousDate, new PreWeekLoadCallback(this, preWeekView), handler);
   }

   /**
    * Creates three pages that share one click and one long-click listener, and registers them in
    * now, next, previous order. It then marks the controller ready and force-selects a date.
    */
   final void initWeekViews(int year, int month, int date) {
      WeekView nowWeekView = new WeekView(activity, null);
      nowWeekView.setOnItemClickListener(itemClickListener);
      nowWeekView.setOnItemLongClickListener(itemLongClickListener);
      WeekView nextWeekView = new WeekView(activity, null);
      nextWeekView.setOnItemClickListener(itemClickListener);
      nextWeekView.setOnItemLongClickListener(itemLongClickListener);
      WeekView preWeekView = new WeekView(activity, null);
      preWeekView.setOnItemClickListener(itemClickListener);
      preWeekView.setOnItemLongClickListener(itemLongClickListener);
      flowView.setViews(nowWeekView, nextWeekView, preWeekView);
      initialized = true;
      // If any field is zero, for example month 0, today's date is used instead.
      if (year != 0 && month != 0 && date != 0) {
         selectDate(year, month, date, true);
      } else {
         selectDate(currentYear, currentMonth, currentDay, true);
      }

   }

   /**
    * Counterpart of loadPreviousWeek that moves seven days forward into the next page. For
    * example, month 12, day 28 becomes month 1, day 4 of the following year.
    */
   final void loadNextWeek(int year, int month, int date) {
      Calendar calendar = Calendar.getInstance();
      calendar.set(year, month - 1, date);
      calendar.add(Calendar.DAY_OF_MONTH, 7);
      if (null == appManager) {
         appManager = ApplicationManager.getInstance();
      }

      int nextYear = calendar.get(Calendar.YEAR);
      int nextMonth = calendar.get(Calendar.MONTH) + 1;
      int nextDate = calendar.get(Calendar.DAY_OF_MONTH);
      WeekView nextWeekView = (WeekView)flowView.getNextView();
      ApplicationManager.loadWeekData(activity, nextYear, nextMonth, nextDate, new NextWeekLoadCallback(this, nextWeekView), handler);
   }

   /**
    * Returns the inflated layout root that holds the flow view.
    */
   public View getView() {
      return rootView;
   }

   /**
    * force always reloads the shown week. Without force, re-selecting the current date shows a
    * toast and stops. A different date already inside the shown week only moves the highlight and
    * notifies the listener. Any other date reloads the week.
    */
   public void selectDate(int year, int month, int date, boolean force) {
      if (!initialized) {
         return;
      }

      if (!force) {
         if (date != selectedDay || month != selectedMonth || year != selectedYear) {
            WeekView selectedView = (WeekView)flowView.getNowSelectView();
            ArrayList<CalendarDay> data = selectedView.getData();
            CalendarDay selected = null;
            // a date of 0 is matched against the first day of the month
            int matchDate = date == 0 ? 1 : date;

            for (CalendarDay day : data) {
               if (day.day == matchDate && day.month == month && day.year == year) {
                  selected = day;
                  break;
               }
            }

            // The date is in the shown week, so no load happens and the neighbours are not
            // reloaded.
            if (null != selected) {
               ViewUtils.showToast("当前显示的周无需更新");
               selectedYear = year;
               selectedMonth = month;
               selectedDay = date;
               if (null != listener) {
                  // Reports the matched CalendarDay's fields, including its lunar data, with 0 and
                  // 0 as the first arguments.
                  listener.onDateChanged(0, 0, selected.year, selected.month, selected.day, selected.isLeap, selected.lunarMonth, selected.lunarDay);
               }

               selectedView.setSelectedDay(selectedDay);
               return;
            }
         } else {
            // The date equals the current selection, so there is nothing to load.
            ViewUtils.showToast("当前显示的周无需更新1");
            return;
         }
      }

      // Reached when forced, or when the date is not in the shown week.
      loadWeekData(year, month, date);
   }

   /**
    * Refreshes all three pages, but only once flowView reports ready.
    */
   public void refreshAllViews() {
      if (flowView.isReady()) {
         ((WeekView)flowView.getNowSelectView()).refresh();
         ((WeekView)flowView.getNextView()).refresh();
         ((WeekView)flowView.getPreView()).refresh();
      }

   }

   /**
    * Records the selection before loading, so callbacks that read selectedDay see the new date.
    * Any pending message 2 is dropped so that neighbour loading follows only the latest selection.
    */
   private void loadWeekData(int year, int month, int date) {
      if (null == appManager) {
         appManager = ApplicationManager.getInstance();
      }

      selectedYear = year;
      selectedMonth = month;
      selectedDay = date;
      // For example, two selections 100 ms apart cancel the first message, and the neighbours load
      // 400 ms after the second.
      handler.removeMessages(2);
      WeekView monthGridView = (WeekView)flowView.getNowSelectView();
      ApplicationManager.loadWeekData(activity, year, month, date, new MonthDataCallback(this, monthGridView), handler);
      // Without delayedRefresh, no neighbour load is scheduled here, and refreshPending is
      // cleared.
      if (delayedRefresh) {
         refreshPending = true;
         handler.sendEmptyMessageDelayed(2, 400L);
      } else {
         refreshPending = false;
      }

   }

   /**
    * Calls refreshIfInRange(year, month) on all three pages once flowView is ready, and does
    * nothing before that.
    */
   public void updateMonthMarks(int year, int month) {
      if (flowView.isReady()) {
         ((WeekView)flowView.getNowSelectView()).refreshIfInRange(year, month);
         ((WeekView)flowView.getPreView()).refreshIfInRange(year, month);
         ((WeekView)flowView.getNextView()).refreshIfInRange(year, month);
      }

   }
}
