/*
 * Tap handler for the alarm list that opens NoticeDetailActivity for the tapped alarm, passing the
 * bean's id as dataId.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.tools.notice.NoticeDetailActivity;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final AlarmFragment owner;

    NoticeItemClickListener(AlarmFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Despite its name, this variable is the data index: the list position minus the header
        // rows. Taps on headers, or past the last bean, are ignored.
        int headerViewCount = position - owner.alarmList.getHeaderViewsCount();
        if (headerViewCount < 0 || headerViewCount >= owner.displayBeans.size()) {
            return;
        }
        EcalendarTableDataAlarmBean alarmBean = owner.displayBeans.get(headerViewCount);
        Intent it = new Intent(owner.activity, NoticeDetailActivity.class);
        it.putExtra("dataId", alarmBean.id);
        owner.activity.startActivity(it);
    }
}
