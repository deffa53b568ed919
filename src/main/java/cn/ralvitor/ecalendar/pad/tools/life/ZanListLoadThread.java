/*
 * A background thread that loads one page of ZanListActivity's praise list. It builds a request
 * from postId, timestamp and the common parameters and fetches it with HttpManager. A status-1000
 * reply that has a data object goes to activity.parseData. Every other outcome sends message 4004
 * to the activity's handler.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

import org.json.JSONObject;

class ZanListLoadThread extends Thread {
    final ZanListActivity activity;
    final long timestamp;

    ZanListLoadThread(ZanListActivity activity, long timestamp) {
        this.activity = activity;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            // isLoading is set before any checks; it is cleared only after a successful parseData,
            // so every path that sends 4004 leaves it true.
            activity.isLoading = true;
            Hashtable<String, String> hashtable = new Hashtable<>();
            // A postId of 0 stops the thread before any request is made and goes down the same
            // 4004 path as a network failure.
            if (activity.postId == 0) {
                activity.handler.sendEmptyMessage(4004);
                return;
            }
            hashtable.put("post_id", String.valueOf(activity.postId));
            hashtable.put("timestamp", String.valueOf(timestamp));
            // Common request parameters are added to the same table, alongside post_id and
            // timestamp.
            HttpManager.addCommonParams(activity.context, hashtable);
            String result = HttpManager.getInstance().get(ApiConfig.ZAN_LIST_URL, hashtable);
            if (TextUtils.isEmpty(result)) {
                activity.handler.sendEmptyMessage(4004);
                return;
            }
            JSONObject object = new JSONObject(result);
            // Success needs both status 1000 and a data object; parseData runs on this background
            // thread, not the UI thread.
            if (object.optInt("status", 0) == 1000) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    activity.parseData(data);
                    activity.isLoading = false;
                } else {
                    activity.handler.sendEmptyMessage(4004);
                }
            } else {
                activity.handler.sendEmptyMessage(4004);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors and network exceptions also end in 4004, so the handler sees one
            // failure message for all of these cases.
            activity.handler.sendEmptyMessage(4004);
        }
    }
}
