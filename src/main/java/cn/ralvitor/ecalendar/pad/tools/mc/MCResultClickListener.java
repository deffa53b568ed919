/*
 * Routes clicks from MCResult's header controls by comparing the clicked view with the screen's
 * own button fields: back finishes the screen, the date button opens MCActivity for a result, the
 * today button jumps to the current month, and the arrows flip the horizontal flow view by one
 * page.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.content.Intent;
import android.view.View;

class MCResultClickListener implements View.OnClickListener {
    final MCResult result;

    MCResultClickListener(MCResult mc) {
        result = mc;
    }

    @Override
    public void onClick(View v) {
        if (v == result.button_back) {
            result.finish();
        } else if (v == result.btn_change_date) {
            Intent intent = new Intent(result.activity, MCActivity.class);
            intent.putExtra("fromResult", true);
            // The extra tells MCActivity it was opened from this screen, and request code 100 is
            // what the reply will carry back.
            result.startActivityForResult(intent, 100);
        } else if (v == result.iv_today) {
            result.loadCurrentMonth(result.todayYear, result.todayMonth);
            result.animateToMonthHeight(result.todayYear, result.todayMonth);
            // Message 1000 makes MCResultHandler redraw the title and the today button from the
            // selected year and month.
            result.handler.sendEmptyMessage(1000);
        } else if (v == result.iv_pre) {
            ((MCMonthView) result.myFlowViewHorizontal.getPreView()).setDate(1);
            // The neighbour page is reset with setDate(1) before it is shown.
            result.myFlowViewHorizontal.showPrevious();
        } else if (v == result.iv_next) {
            ((MCMonthView) result.myFlowViewHorizontal.getNextView()).setDate(1);
            result.myFlowViewHorizontal.showNext();
        }
    }
}
