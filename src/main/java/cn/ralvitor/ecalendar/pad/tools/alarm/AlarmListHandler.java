/*
 * Main-thread handler that applies alarm-list results to the fragment. Message 2 carries a loaded
 * list in obj. It replaces both the displayed and the sorted copies, creates the adapter on first
 * use or refreshes it, and updates the login prompt. Message 3 only refreshes the view, and any
 * other message is ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.ArrayList;
import java.util.Collections;

class AlarmListHandler extends Handler {
    final AlarmFragment owner;

    AlarmListHandler(AlarmFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                owner.displayBeans.clear();
                owner.loadedBeans.clear();
                @SuppressWarnings("unchecked")
                ArrayList<EcalendarTableDataAlarmBean> alarmBeans = (ArrayList<EcalendarTableDataAlarmBean>) msg.obj;
                // A null obj leaves both lists cleared, so an empty list is shown.
                if (alarmBeans != null) {
                    owner.displayBeans.addAll(alarmBeans);
                    owner.loadedBeans.addAll(alarmBeans);
                    AlarmFragment.AlarmPollComparator comparator = new AlarmFragment.AlarmPollComparator();
                    // Only loadedBeans is sorted. displayBeans keeps the loaded order, because
                    // click and long-press positions index into it.
                    Collections.sort(owner.loadedBeans, comparator);
                }
                if (owner.adapter == null) {
                    owner.adapter = owner.new AlarmAdapter();
                    owner.alarmList.setAdapter(owner.adapter);
                } else {
                    owner.adapter.notifyDataSetChanged();
                }
                owner.updateView();
                // busy is cleared only here, after a type-2 result has been applied.
                owner.busy = false;
                // The login area shows only when at least one alarm is listed and no user id is
                // stored.
                if (owner.displayBeans.size() > 0 && TextUtils.isEmpty(SyncPrefs.getInstance(owner.activity).getUserId())) {
                    owner.loginArea.setVisibility(View.VISIBLE);
                } else {
                    owner.loginArea.setVisibility(View.GONE);
                }
                break;
            case 3:
                owner.updateView();
                break;
            default:
                break;
        }
    }
}
