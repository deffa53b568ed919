/*
 * Handles a tap on a listed reminder by logging a click event, opening that entry's detail view,
 * and closing the remind activity.
 */
package cn.ralvitor.ecalendar.pad.remind;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;

class RemindItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DailyRemindActivity activity;

    RemindItemClickListener(DailyRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        StatisticsUtil.logEvent("click", -203L, 18, 0, "", "");
        // position indexes remindList directly, which matches RemindNoticeAdapter because it shows
        // the first entries of the same list in order.
        activity.openDataDetail(activity.remindList.get(position));
        activity.closeActivity();
    }
}
