/*
 * Confirm-button action for deleting one alarm. It dismisses the alarm, drops it from the
 * displayed list, rebuilds the sorted copy from what remains, and refreshes the views and the
 * login prompt.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.Collections;

class DeleteAlarmClickListener implements View.OnClickListener {
    final EcalendarTableDataAlarmBean alarmBean;

    final AlarmMenuCallback owner;

    DeleteAlarmClickListener(AlarmMenuCallback callback, EcalendarTableDataAlarmBean alarmBean) {
        owner = callback;
        this.alarmBean = alarmBean;
    }

    @Override
    public void onClick(View v) {
        owner.owner.owner.dismissAlarm(alarmBean);
        // Removal is by the menu's stored index, not by bean, so displayBeans must not have
        // changed since the menu opened.
        owner.owner.owner.displayBeans.remove(owner.position);
        owner.owner.owner.adapter.notifyDataSetChanged();
        // loadedBeans is rebuilt from displayBeans and sorted again rather than edited in place,
        // so both lists keep holding the same beans.
        owner.owner.owner.loadedBeans.clear();
        owner.owner.owner.loadedBeans.addAll(owner.owner.owner.displayBeans);
        AlarmFragment.AlarmPollComparator comp = new AlarmFragment.AlarmPollComparator();
        Collections.sort(owner.owner.owner.loadedBeans, comp);
        owner.owner.owner.updateView();
        // Same rule as the list handler: the login area shows only when alarms remain and no user
        // id is stored.
        if (owner.owner.owner.displayBeans
                .size() > 0 && TextUtils.isEmpty(SyncPrefs.getInstance(owner.owner.owner.activity).getUserId())) {
            owner.owner.owner.loginArea.setVisibility(View.VISIBLE);
        } else {
            owner.owner.owner.loginArea.setVisibility(View.GONE);
        }
    }
}
