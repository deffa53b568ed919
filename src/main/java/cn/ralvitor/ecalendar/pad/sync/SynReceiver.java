/*
 * Converts a sync-complete broadcast into CalendarEvent posts on the default EventBus: code 1 when
 * any item was downloaded and code 11 when any was uploaded, carrying className when the intent
 * supplies one.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import de.greenrobot.event.EventBus;

/**
 * 同步广播接收者
 */
public class SynReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if ("cn.ralvitor.ecalendar.pad_SynService_Complete".equals(intent.getAction())) {
            // Missing counts default to -1, so no event fires; for download 3, upload 0 and no
            // className, only CalendarEvent(1) is posted.
            int downloadNum = intent.getIntExtra("download", -1);
            int uploadNum = intent.getIntExtra("upload", -1);
            String className = intent.getStringExtra("className");
            if (downloadNum > 0) {
                if (StringUtils.isEmpty(className)) {
                    EventBus.getDefault().post(new CalendarEvent(1));
                } else {
                    EventBus.getDefault().post(new CalendarEvent(1, className));
                }
            }
            if (uploadNum > 0) {
                if (StringUtils.isEmpty(className)) {
                    EventBus.getDefault().post(new CalendarEvent(11));
                } else {
                    EventBus.getDefault().post(new CalendarEvent(11, className));
                }
            }
        }
	}
}
