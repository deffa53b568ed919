package cn.ralvitor.ecalendar.pad.tools.mc;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * Handler() binds to the creating thread's looper, so messages touch views only on that thread.
 */
class MCResultHandler extends Handler {
    final MCResult result;

    MCResultHandler(MCResult mc) {
        result = mc;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 1000 rewrites the year and month title and reloads data for the selected month.
            case 1000:
                result.dateText.setText(result.selectedYear + result.getResources().getString(R.string.str_year)
                        + ViewUtils.formatMonth(result.selectedMonth)
                        + result.getResources().getString(R.string.str_month));
                result.refreshMonthData(result.selectedYear, result.selectedMonth, result.todayDay);
                break;
            case 1001:
                int pos = result.setTransparentStatusBar();
                result.nextText.setText("" + pos);
                CalendarDay day = result.getDayData(result.todayYear, result.todayMonth, result.todayDay);
                if (day != null) {
                    // timeOptions is indexed by dayType, so it needs an entry for every type code
                    // buildPeriodArray can produce.
                    result.cardText.setText(result.getString(R.string.str_mc_card_during, result.timeOptions[day.dayType]));
                    if (day.periodDay > 0) {
                        result.nowDateText.setVisibility(View.VISIBLE);
                        result.nowDateText.setText(result.getString(R.string.str_rank_di) + day.periodDay + result.getString(R.string.day));
                    } else {
                        result.nowDateText.setVisibility(View.GONE);
                    }
                }
                // Integer division happens before multiplying. For example, 142 px / 28 = 5, then
                // times pos, so the remainder is dropped.
                int curr = ViewUtils.dipToPx(result.getApplicationContext(), 71.0f) / result.cycleLength * pos;
                result.monthBg.setValue(curr);
                break;
            // 2000 rebuilds both neighbouring month views around the selected month.
            case 2000:
                result.updatePreView(result.selectedYear, result.selectedMonth);
                result.updateNextView(result.selectedYear, result.selectedMonth);
                break;
        }
    }
}
