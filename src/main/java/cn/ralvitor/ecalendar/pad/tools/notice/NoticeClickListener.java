package cn.ralvitor.ecalendar.pad.tools.notice;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

class NoticeClickListener implements View.OnClickListener {
    final NoticeDetailActivity activity;

    NoticeClickListener(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CalendarDbManager manager = CalendarDbManager.getInstance(this.activity);
        // A notice without a sid is deleted outright. A synced one is instead flagged with
        // updateNoticeFlag(id, 7, 0). Both paths then update the alarm state and close the
        // activity.
        if(TextUtils.isEmpty(this.activity.alarmBean.sid)) {
            manager.deleteById(this.activity.alarmBean.id);
        } else {
            manager.updateFlag(this.activity.alarmBean.id, 7, 0);
        }
        activity.updateAlarmState(true, false);
        activity.exitActivity();
    }
}
