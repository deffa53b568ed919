/*
 * Stand-in for the Getui push SDK (com.igexin, not served). There is no push server: registration
 * makes a client id here and keeps it, the on/off switch and tags are kept on the device, and
 * feedback to the server is not sent.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "push_stand_in";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("client_id")) {
            prefs.edit().putString("client_id", UUID.randomUUID().toString().replace("-", ""))
                    .putBoolean("push_on", true).apply();
        }
    }

    public String getClientid(Context context) {
        return prefs(context).getString("client_id", null);
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("push_on", false);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push_on", true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push_on", false).apply();
    }

    /** Keeps the tags; answers 0 (accepted). */
    public int setTag(Context context, Tag[] tags, String sn) {
        StringBuilder sb = new StringBuilder();
        for (Tag tag : tags) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(tag.getName());
        }
        prefs(context).edit().putString("tags", sb.toString()).apply();
        return 0;
    }

    /** No server to send feedback to: not sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
