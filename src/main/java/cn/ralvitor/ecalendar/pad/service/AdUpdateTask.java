package cn.ralvitor.ecalendar.pad.service;

import android.content.Context;

import cn.psea.sdk.PeacockManager;

/**
 * The daily refresh: fetches the common ad/config data (type 14) from the net, so that the
 * cached reads made later by the screens get the new day's data.
 */
class AdUpdateTask implements Runnable {
    final AdUpdatePerDayReceiver receiver;
    final PeacockManager manager;
    final Context context;

    AdUpdateTask(AdUpdatePerDayReceiver receiver, PeacockManager manager, Context context) {
        this.receiver = receiver;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.getCommonADJSONDataNet(context, 14, "");
    }
}
