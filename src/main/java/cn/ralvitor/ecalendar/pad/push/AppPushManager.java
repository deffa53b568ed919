package cn.ralvitor.ecalendar.pad.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The app's side of the push channel: the tags the client is registered under, their reset when
 * the user's data is cleared, and the notifications of a chat that is opened.
 */
public class AppPushManager {
    private static AppPushManager instance;
    private final Context context;

    private AppPushManager(Context context) {
        this.context = context;
    }

    public static synchronized AppPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppPushManager(context.getApplicationContext());
        }
        return instance;
    }

    public static void setTags(Context context, ArrayList<String> tags) {
        PushNotifier.setPushTags(context, tags);
    }

    /** A chat with this sender is open: its push notifications go away. */
    public static void syncChat(Activity activity, long userId) {
        PushNotifier.cancelNotificationsBySender(activity, userId);
    }

    /**
     * Forgets the tags last sent and sends the configured tag list again, so the tags follow the
     * device's current state rather than the cleared user's.
     */
    public void reset() {
        SettingsManager.getInstance(context).savePushTags("");
        ArrayList<String> tags = new ArrayList<>();
        String json = AppSettings.getInstance(context).getPushTags();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    tags.add(array.optString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setTags(context, tags);
    }
}
