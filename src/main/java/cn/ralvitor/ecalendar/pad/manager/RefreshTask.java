package cn.ralvitor.ecalendar.pad.manager;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;

/** The debounced reminder refresh: the next reminder is computed again. */
class RefreshTask implements Runnable {
    final SyncMessageHandler handler;

    RefreshTask(SyncMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        BroadcastUtils.sendBroadcast(SyncManager.appContext,
                "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GETNEEDREMINDID");
    }
}
