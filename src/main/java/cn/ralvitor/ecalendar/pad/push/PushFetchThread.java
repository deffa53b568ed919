/*
 * Runs one poll of the push message endpoint on its own thread, sending the city key, the push
 * client id and the common HTTP parameters. Each object in the reply's data array goes to
 * PushNotifier.dispatchPushMessage. The shared PushTaskManager is marked running for the whole
 * call, and the finally block clears the mark even on an early return or exception.
 */
package cn.ralvitor.ecalendar.pad.push;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.PushTaskManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import com.igexin.sdk.PushManager;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Polls the push API for the user's city and hands each message to PushNotifier; the task
 * manager's running flag is cleared when the poll ends, whatever its outcome.
 */
class PushFetchThread extends Thread {
    final Context context;
    final String cityKey;
    final PushTaskManager taskManager;

    PushFetchThread(PushNotifier notifier, Context context, String cityKey, PushTaskManager taskManager) {
        this.context = context;
        this.cityKey = cityKey;
        this.taskManager = taskManager;
    }

    @Override
    public void run() {
        // Set before any work, so the manager sees the poll as running while the request is in
        // flight.
        taskManager.setRunning(true);
        try {
            String clientid = PushManager.getInstance().getClientid(context);
            Hashtable<String, String> params = new Hashtable<>();
            // Hashtable throws on a null value, so a missing city key or client id is sent as an
            // empty string.
            params.put("city_key", cityKey == null ? "" : cityKey);
            params.put("cid", clientid == null ? "" : clientid);
            HttpManager.addCommonParams(context, params);
            String json = HttpManager.getInstance().get(AppConfig.ecalendarApi + "/v2/push/messages", params);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject result = new JSONObject(json);
            JSONArray list = result.optJSONArray("data");
            // optString turns a numeric status into text, so both 1000 and "1000" pass; any other
            // status, or a missing data array, drops the whole reply.
            if (!"1000".equals(result.optString("status")) || list == null) {
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject message = list.optJSONObject(i);
                // Entries that are not objects come back as null and are skipped.
                if (message != null) {
                    PushNotifier.dispatchPushMessage(context, message, cityKey, clientid);
                }
            }
        } catch (Exception e) {
            // A failure mid-loop stops the remaining messages, but those already dispatched stay
            // dispatched.
            e.printStackTrace();
        } finally {
            taskManager.setRunning(false);
        }
    }
}
