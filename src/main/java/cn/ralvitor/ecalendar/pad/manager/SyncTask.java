package cn.ralvitor.ecalendar.pad.manager;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;

/**
 * The debounced refresh after an entry changed: the widgets and the notice list reload, and the
 * next reminder is computed again.
 */
class SyncTask implements Runnable {
    final SyncMessageHandler handler;
    final int id;
    final int widget;

    SyncTask(SyncMessageHandler handler, int id, int widget) {
        this.handler = handler;
        this.id = id;
        this.widget = widget;
    }

    @Override
    public void run() {
        BroadcastUtils.sendBroadcast(SyncManager.appContext, "cn.ralvitor.ecalendar.pad_ACTION_WIDGET_NEED_REFRESH_TASK");
        BroadcastUtils.sendBroadcast(SyncManager.appContext,
                "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GETNEEDREMINDID");
    }
}
