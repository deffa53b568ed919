package cn.ralvitor.ecalendar.pad.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.padcalendar.R;

/**
 * Started by a tap on a countdown widget: asks the widget (DAOSHURI.SEEDETAIL with the widget id)
 * to open the detail of its entry, then stops. It runs in the foreground briefly, since from API
 * 26 the tap starts it as a foreground service.
 */
public class DaoshuriWidgetService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            startForeground(259, NotificationHelper.createBuilder(this, "channel_min")
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (intent != null) {
            int appWidgetId = intent.getIntExtra("appWidgetId", intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
            Intent detail = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.DAOSHURI.SEEDETAIL");
            detail.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            BroadcastUtils.sendBroadcast(this, detail);
        }
        stopForeground(true);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
