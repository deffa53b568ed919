/*
 * Runs MCResult's view updates on the handler's thread, keyed by message code. Code 1000 rewrites
 * the month title and the today button for the selected month. Code 1001 fills the cycle card for
 * today: days left, the current phase, and the progress bar. Code 2000 loads the months on both
 * sides of the selection.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class MCResultHandler extends Handler {
    final MCResult result;

    MCResultHandler(MCResult mc) {
        result = mc;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                // The title is the year, the year string, the month padded to two digits, then the
                // month string; year 2024 and month 3 give 2024, the year string, 03, then the
                // month string.
                result.tv_date.setText(result.selectedYear + result.getResources().getString(R.string.str_year)
                        + ViewUtils.formatTwoDigits(result.selectedMonth)
                        + result.getResources().getString(R.string.str_month));
                result.updateTodayButton(result.selectedYear, result.selectedMonth, result.todayDay);
                break;
            case 1001:
                // pos is the number of days left until the next cycle. It is shown as plain text
                // and also sets the progress bar below.
                int pos = result.daysUntilNextCycle();
                result.tv_next.setText("" + pos);
                CalendarDay day = result.findDayInfo(result.todayYear, result.todayMonth, result.todayDay);
                if (day != null) {
                    // mc_time is indexed by mcType, so it needs an entry for every type code
                    // buildPeriodArray can produce.
                    result.tv_now.setText(result.getString(R.string.str_mc_card_during, result.mc_time[day.mcType]));
                    // An mcDay of 0 or less has no day count to show, so the line is removed from
                    // layout.
                    if (day.mcDay > 0) {
                        result.tv_now_date.setVisibility(View.VISIBLE);
                        result.tv_now_date.setText(result.getString(R.string.str_rank_di) + day.mcDay + result.getString(R.string.day));
                    } else {
                        result.tv_now_date.setVisibility(View.GONE);
                    }
                }
                // Multiplying by pos happens before the integer division, so the remainder is
                // not dropped early.
                int curr = ViewUtils.dip2px(result.getApplicationContext(), 71.0f) * pos / result.cycleLength;
                result.mcBgView.setValue(curr);
                break;
            case 2000:
                // Fills both neighbouring pages so that a flip in either direction has a loaded
                // month to show.
                result.loadPreviousMonth(result.selectedYear, result.selectedMonth);
                result.loadNextMonth(result.selectedYear, result.selectedMonth);
                break;
        }
    }
}
