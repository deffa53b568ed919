package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bus.event.AlmanacHideEvent;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;
import d.a.a.d_2;

/**
 * Hides the almanac in three ways: the static flag in AlmanacDataLoader, an AlmanacHideEvent, and
 * a broadcast.
 */
class HideAlmanacRunnable implements Runnable{
    final ProfileSyncManager owner;
    final  Context context;
    HideAlmanacRunnable(ProfileSyncManager owner, Context context){
        this.owner  = owner;
        this.context = context;
    }
    @Override
    public void run() {
        AlmanacDataLoader.hidden = true;
        AlmanacHideEvent event = new AlmanacHideEvent();
        event.hidden = true;
        d_2.b().b(event);
        BroadcastUtils.sendBroadcast(context, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification");
    }
}
