/*
 * Posts a SyncDataChangedEvent and then a SkinChangedEvent, in that order, to the default EventBus
 * on whichever thread runs it.
 */
package cn.ralvitor.ecalendar.pad.settings;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.pad.bus.event.SkinChangedEvent;
import cn.ralvitor.ecalendar.pad.sync.event.SyncDataChangedEvent;

class PostSyncEventsRunnable implements Runnable {
    final ConfigSyncThread owner;
    
    PostSyncEventsRunnable(ConfigSyncThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new SyncDataChangedEvent());
        EventBus.getDefault().post(new SkinChangedEvent());
    }
}
