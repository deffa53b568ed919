/*
 * Marks the almanac as hidden and announces it two ways: an AlmanacHideEvent on the default
 * EventBus and a broadcast with a fixed action.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bus.event.AlmanacHideEvent;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;
import de.greenrobot.event.EventBus;

class HideAlmanacRunnable implements Runnable{
    final ProfileSyncManager owner;
    final  Context context;
    HideAlmanacRunnable(ProfileSyncManager owner, Context context){
        this.owner  = owner;
        this.context = context;
    }
    @Override
    public void run() {
        // The static flag is set before either notice goes out, so receivers reading it already
        // see true.
        AlmanacDataLoader.hidden = true;
        AlmanacHideEvent event = new AlmanacHideEvent();
        event.hidden = true;
        EventBus.getDefault().post(event);
        BroadcastUtils.sendBroadcast(context, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification");
    }
}
