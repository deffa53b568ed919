package cn.ralvitor.ecalendar.pad.remind;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.padcalendar.R;

/**
 * Decides how a due reminder is shown. While a full-screen app runs in landscape (a game or a
 * video) the reminder only goes to the notification bar; otherwise the reminder screen opens.
 */
public class RemindNotifier {

    /** Told whether a full-screen window is up and whether the screen is landscape. */
    public interface OverlayResultCallback {
        void onResult(boolean full, boolean landscape);
    }

    /**
     * Puts a 1 px overlay window at the top left: it lands at screen y 0 only when the status bar
     * is hidden, i.e. a full-screen app is in front. DismissViewRunnable reads its place and
     * removes it. Without the overlay permission nothing can be measured and the screen counts as
     * not full.
     */
    public static void checkOverlayPermission(Context context, OverlayResultCallback callback) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            callback.onResult(false, orientation == Configuration.ORIENTATION_LANDSCAPE);
            return;
        }
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        View probe = new View(context.getApplicationContext());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSPARENT);
        params.gravity = Gravity.START | Gravity.TOP;
        try {
            windowManager.addView(probe, params);
        } catch (RuntimeException e) {
            callback.onResult(false, orientation == Configuration.ORIENTATION_LANDSCAPE);
            return;
        }
        probe.post(new DismissViewRunnable(probe, callback, orientation, windowManager));
    }

    /**
     * Loads the reminder with the given id, with its next date and title worked out, into
     * callback; in the background when inBackground is set, else before returning.
     */
    public static void loadRemindData(final Context context, final int id, boolean inBackground, final ResultCallback callback) {
        if (inBackground) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new RemindDataProvider(context).loadRemind(id, callback);
                }
            }).start();
        } else {
            new RemindDataProvider(context).loadRemind(id, callback);
        }
    }

    /**
     * Posts a reminder notification under the reminder's id; tapping it opens the reminder
     * screen. An ongoing one stays until it is tapped.
     */
    public static void showRemindNotification(int id, String title, Context context, boolean ongoing) {
        Intent intent = new Intent(context, AlarmRemindActivity.class);
        intent.putExtra("festvial_id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("action_" + id + "_" + System.currentTimeMillis());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(context, "channel_min")
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        NotificationHelper.showNotification(context, id, builder.build());
    }
}
