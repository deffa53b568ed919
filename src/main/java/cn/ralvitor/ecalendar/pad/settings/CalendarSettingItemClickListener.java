/*
 * Handles a pick in the festival-setting list. It checks that data can be fetched, records the
 * choice on the activity and in calendarSettings, hands the reload to CalendarRefreshTask on a
 * background executor, and closes the dialog.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class CalendarSettingItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarSettingActivity activity;

    CalendarSettingItemClickListener(CalendarSettingActivity calendarSettingActivity) {
        this.activity = calendarSettingActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
        // isEmpty is computed once and passed to the task, so the network check here and the
        // branch CalendarRefreshTask takes always agree.
        boolean isEmpty = TextUtils.isEmpty(this.activity.calendarSettings.getFestivalsData());
        // Only an empty festival store needs the network, so with stored data a pick works
        // offline. The early return leaves the dialog open and the previous selection unchanged.
        if (isEmpty && !HttpManager.isNetworkAvailable(ApplicationManager.appContext)) {
            ViewUtils.showToast(ApplicationManager.appContext, ApplicationManager.appContext.getString(R.string.please_connect_network));
            return;
        }
        // location must be a valid index into both itemNames and itemValues, which are read in
        // parallel.
        this.activity.selectedIndex = location;
        this.activity.selectedText.setText(this.activity.itemNames[location]);
        this.activity.calendarSettings.setWhereFes(this.activity.itemValues[location]);
        // ensureCachedExecutor runs before each use, so the executor exists even on the first pick.
        this.activity.app.ensureCachedExecutor();
        this.activity.app.cachedExecutor.execute(new CalendarRefreshTask(this, isEmpty));
        this.activity.dialog.cancel();
    }
}
