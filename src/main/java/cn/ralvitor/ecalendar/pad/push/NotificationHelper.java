/*
 * Makes notification builders on a named channel, creating that channel the first time it is asked
 * for on API 26 and up, with an importance chosen from its id, and posts or removes notifications
 * by id through NotificationManagerCompat. Every method is static, and the instance from
 * getInstance holds no state. Several methods only forward: the getBuilder pair to createBuilder,
 * show and showNotification to notify, cancelNotification to cancel, and openSettings to
 * openNotificationSettings. A change to the target method therefore reaches all of its aliases.
 */
package cn.ralvitor.ecalendar.pad.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import cn.ralvitor.padcalendar.R;

/**
 * Builds notifications on the app's channels (made on first use from API 26), shows and cancels
 * them, and opens the system notification settings of the app.
 */
public class NotificationHelper {
    /**
     * Channel used by the one-argument builders; it matches neither special case in createBuilder,
     * so it is made with high importance.
     */
    public static final String CHANNEL_DEFAULT = "channel_default";
    private static NotificationHelper instance;

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public static NotificationCompat.Builder createBuilder(Context context) {
        return createBuilder(context, CHANNEL_DEFAULT);
    }

    /**
     * "channel_min" (ongoing service notices) and the background location channel are made with
     * the lowest importance, the notice-bar channels with low importance, and the others (pushes,
     * reminders) with high importance.
     */
    public static NotificationCompat.Builder createBuilder(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A channel is only created when the system has none under this id, and Android keeps
            // the importance a channel was created with, so editing the mapping below does not
            // change channels already on a device.
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // The two exact ids get the lowest importance, while any id that merely starts
                // with the notice-bar prefix, such as "channel_notice_bar2", gets low importance.
                if ("channel_min".equals(channelId) || "channel_backgroud_lcoation".equals(channelId)) {
                    importance = NotificationManager.IMPORTANCE_MIN;
                } else if (channelId.startsWith("channel_notice_bar")) {
                    importance = NotificationManager.IMPORTANCE_LOW;
                }
                // Every channel is shown to the user under the same app name string.
                manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.app_name3), importance));
            }
        }
        // Below API 26 there are no channels, and the compat builder's channel id has no effect
        // there.
        return new NotificationCompat.Builder(context, channelId);
    }

    public static NotificationCompat.Builder getBuilder(Context context) {
        return createBuilder(context);
    }

    public static NotificationCompat.Builder getBuilder(Context context, String channelId) {
        return createBuilder(context, channelId);
    }

    /**
     * Posting under an id that is already shown replaces that notification in place; cancel
     * removes it by the same id.
     */
    public static void notify(Context context, int id, Notification notification) {
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    public static void show(Context context, int id, Notification notification) {
        notify(context, id, notification);
    }

    public static void showNotification(Context context, int id, Notification notification) {
        notify(context, id, notification);
    }

    public static void cancel(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    public static void cancelNotification(Context context, int id) {
        cancel(context, id);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * The app's notification page from API 26, its details page before.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs a new task flag, or the system throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openSettings(Activity activity) {
        openNotificationSettings(activity);
    }
}
