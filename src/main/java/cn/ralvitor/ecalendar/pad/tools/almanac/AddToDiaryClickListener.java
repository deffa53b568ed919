/*
 * Opens the UGC data-add screen for one result day when its add button is tapped, passing
 * selectType 1 and the day's year, month and date as extras. The intent is built with the
 * adapter's context but started through the owning view's activity.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AlmanacBean;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;

class AddToDiaryClickListener implements View.OnClickListener {
    final ChooseDayView.ChooseDayAdapter adapter;
    final AlmanacBean item;

    AddToDiaryClickListener(ChooseDayView.ChooseDayAdapter a, AlmanacBean bean) {
        adapter = a;
        item = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, UGCDataAddActivity.class);
        intent.putExtra("selectType", 1);
        intent.putExtra("year", item.year);
        intent.putExtra("month", item.month);
        intent.putExtra("date", item.day);
        adapter.owner.activity.startActivity(intent);
    }
}
