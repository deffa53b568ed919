/*
 * Opens the day-detail screen for one result day, putting its year, month and date and iszeri true
 * into an intent with no target set here, then passing it to ViewUtils.openDayDetail with the
 * adapter's context.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AlmanacBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class DetailClickListener implements View.OnClickListener {
    final ChooseDayView.ChooseDayAdapter adapter;
    final AlmanacBean item;

    DetailClickListener(ChooseDayView.ChooseDayAdapter a, AlmanacBean bean) {
        adapter = a;
        item = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("year", item.year);
        intent.putExtra("month", item.month);
        intent.putExtra("date", item.day);
        intent.putExtra("iszeri", true);
        ViewUtils.openDayDetail(adapter.context, intent);
    }
}
