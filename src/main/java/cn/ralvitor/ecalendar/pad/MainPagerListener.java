/*
 * Keeps the fragment's calendar views in step with the vertical pager. When a scroll starts, it
 * stops the month view's auto-refresh, hides both week views and pushes the selected date into the
 * views matching the starting page, consuming needRefreshCurrent or needDrawPending. When a page
 * settles, it restores the week views and auto-refresh, logs a slide event unless a dialog caused
 * the change, and records pagerStartScreen. It then updates the day panel's pager mode and the
 * year-month text.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.VerticalPagerView;

class MainPagerListener implements VerticalPagerView.PageChangeListener {
   final ECalendarFragment owner;

   MainPagerListener(ECalendarFragment fragment) {
      owner = fragment;
   }

   @Override
   public void onPageScrollStart(int currentPage) {
      owner.monthView.setAutoRefresh(false);
      if (null != owner.weekView) {
         owner.weekView.setVisible(false);
      }

      if (null != owner.monthWeekView) {
         owner.monthWeekView.setVisible(false);
      }

      switch (currentPage) {
      case 0:
         // In calendar mode 1 the day panel is not updated here; onPageSelected updates it when
         // page 1 settles.
         if (owner.settings.getCalendarMode() != 1) {
            owner.dayDataView.setDate(owner.selectedYear, owner.selectedMonth, owner.selectedDate, owner.needRefreshCurrent);
         }

         if (null != owner.weekView) {
            owner.weekView.setDate(owner.selectedYear, owner.selectedMonth, owner.selectedDate, owner.needRefreshCurrent);
         }

         if (null != owner.monthWeekView) {
            owner.monthWeekView.setDate(owner.selectedYear, owner.selectedMonth, owner.selectedDate, owner.needRefreshCurrent);
         }

         // The flag is consumed once all three views have received it, so the next scroll start
         // does not force another refresh.
         owner.needRefreshCurrent = false;
         break;
      case 1:
         owner.monthView.updateMonth(owner.selectedYear, owner.selectedMonth, owner.selectedDate, owner.needDrawPending);
         owner.needDrawPending = false;
      }
   }

   @Override
   public void onPageDragEnd() {
      owner.openDataPanel(1);
   }

   @Override
   public void onPageWillChange(int newPage) {}

   @Override
   public void onPageSelected(int newPage) {
      switch (newPage) {
      case 0:
         owner.monthView.setAutoRefresh(true);
         // A dialog-driven change only clears the flag, skipping both the analytics event and the
         // 200 ms delayed load.
         if (owner.isShowingDialog) {
            owner.isShowingDialog = false;
         } else if (owner.pagerStartScreen != 0) {
            AnalyticsTracker.trackEvent(owner.activity, "calendar", "slide2Expand");
            if (null != owner.dayDataView) {
               owner.dayDataView.delayedLoad(200);
            }
         }

         owner.pagerStartScreen = 0;
         if (null != owner.dayDataView) {
            owner.dayDataView.setWeatherVisible(false);
         }
         break;
      case 1:
         if (owner.settings.getCalendarMode() == 1) {
            if (null != owner.dayDataView) {
               owner.dayDataView.setDate(owner.selectedYear, owner.selectedMonth, owner.selectedDate, owner.needRefreshCurrent);
            }
         }

         // This branch requires weekView, monthWeekView and dayDataView to be non-null, since no
         // checks guard these calls.
         owner.weekView.setVisible(true);
         owner.monthWeekView.setVisible(true);
         if (owner.isShowingDialog) {
            owner.isShowingDialog = false;
         } else {
            AnalyticsTracker.trackEvent(owner.activity, "calendar", "slide2Retract");
         }

         owner.pagerStartScreen = 1;
         owner.dayDataView.setWeatherVisible(true);
      }

      // Runs after either case, so the day panel's mode follows every settled page.
      if (null != owner.dayDataView) {
         owner.dayDataView.setPagerMode(newPage, true);
      }

      owner.updateYearMonthText();
   }

   @Override
   public void onPageScrolled(int position) {}
}
