package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.tools.record.RecordDataLoader;

import java.util.ArrayList;

/**
 * Passes loader results to the activity. List and range results (requestMonth answers through
 * onRangeLoaded) refresh it; month results are dropped.
 */
class ConfigureNoteListener implements RecordDataLoader.LoadCallback {
    final ConfigureNote2x2Activity activity;

    ConfigureNoteListener(ConfigureNote2x2Activity configureNote2x2Activity) {
        this.activity = configureNote2x2Activity;
    }

    @Override
    public void onRangeLoaded(ArrayList<EcalendarTableDataBean> list) {
        onListLoaded(list);
    }

    @Override
    public void onListLoaded(ArrayList<EcalendarTableDataBean> list) {
        // Posted to the activity's handler, so the refresh runs on that handler's thread, not the
        // loader's.
        this.activity.handler.post(new ConfigureNoteRefreshRunnable(this, list));
    }

    @Override
    public void onMonthLoaded(ArrayList<EcalendarTableDataBean> list) {
    }
}
