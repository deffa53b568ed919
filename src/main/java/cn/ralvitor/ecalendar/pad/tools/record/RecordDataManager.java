/*
 * Holds one process-wide AdParser value behind a lazily created singleton built from
 * ApplicationManager.e. Storing a non-null value posts a RefreshEvent on the default EventBus so
 * subscribers can react. Storing null clears the value without posting anything.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

public class RecordDataManager {
    private static RecordDataManager instance;
    private Context context;
    private CalendarDbManager dataManager;
    private AdParser currentData;

    private RecordDataManager(Context context) {
        this.context = context;
        dataManager = CalendarDbManager.getInstance(context);
    }

    public static RecordDataManager getInstance() {
        // There is no locking: the instance is created on the first call and reused afterwards.
        if (instance == null) {
            instance = new RecordDataManager(ApplicationManager.e);
        }
        return instance;
    }

    public AdParser getCurrentData() {
        return currentData;
    }

    public void setCurrentData(AdParser s) {
        currentData = s;
        if (currentData != null) {
            RefreshEvent refreshEvent = new RefreshEvent();
            de.greenrobot.event.EventBus.getDefault().post(refreshEvent);
        }
    }
}
