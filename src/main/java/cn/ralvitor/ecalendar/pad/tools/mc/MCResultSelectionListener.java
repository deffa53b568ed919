/*
 * Runs once the flow view settles on a page. It reads that month view's data to set MCResult's
 * selected year and month and posts a title refresh. It then loads the next neighbour in the
 * direction of the flip, redraws the page and animates the flow height to fit the new month.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;

import java.util.ArrayList;

class MCResultSelectionListener implements MyFlowViewHorizontal.FlipListener {
    final MCResult result;

    MCResultSelectionListener(MCResult mc) {
        result = mc;
    }

    @Override
    public void onFlip(boolean isLeftToRight) {
        MCMonthView mv;
        CalendarDay day;
        ArrayList<CalendarDay> days;
        boolean finished = false;
        mv = (MCMonthView) result.myFlowViewHorizontal.getNowSelectView();
        days = mv.getData();
        if (days != null && days.size() > 0) {
            // Year and month come from entry 10, not entry 0, so the list must hold at least 11
            // days or get throws IndexOutOfBoundsException.
            day = days.get(10);
            result.selectedYear = day.year;
            result.selectedMonth = day.month;
            finished = true;
            result.handler.sendEmptyMessage(1000);
        }
        if (finished) {
            // A right-to-left flip moves forward, so the page after the new one is loaded; a
            // left-to-right flip loads the one before. With no data nothing past the check runs.
            if (!isLeftToRight) {
                result.loadNextMonth(result.selectedYear, result.selectedMonth);
            } else {
                result.loadPreviousMonth(result.selectedYear, result.selectedMonth);
            }
            mv.invalidate();
            result.animateToMonthHeight(result.selectedYear, result.selectedMonth);
        }
    }
}
