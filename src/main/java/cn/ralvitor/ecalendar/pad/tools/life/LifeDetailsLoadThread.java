/*
 * Runs on its own thread and posts the life id to the detail endpoint. On status 1000 the data
 * object goes to LifeDetailsActivity.parseArticle with kind 0 and dataLoaded becomes true, while
 * every other outcome clears dataLoaded and signals the handler. LifeDetailsPostThread reads
 * dataLoaded later to decide whether to send its final message.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Fetches post details in the background. The outcome is reported through dataLoaded and
 * handler messages.
 */
class LifeDetailsLoadThread extends Thread {

    final LifeDetailsActivity activity;
    final String lifeId;

    LifeDetailsLoadThread(LifeDetailsActivity activity, String lifeId) {
        super();
        this.activity = activity;
        this.lifeId = lifeId;
    }

    @Override
    public void run() {
        // Starts at 0, so an exception in the request or in parsing falls through to the last
        // branch and sends message 11.
        int status = 0;
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("id", lifeId);
            String json = HttpManager.getInstance().post(ApiConfig.lizhiPostDetailUrl, params);
            JSONObject obj = new JSONObject(json);
            status = obj.optInt("status", 0);
            if (status == 1000) {
                JSONObject dataObj = obj.optJSONObject("data");
                if (dataObj != null) {
                    // parseArticle runs on this background thread, not on the main thread.
                    activity.parseArticle(0, dataObj.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A 1000 response with no data object still sets dataLoaded to true without parsing
        // anything; only status 4010 sends message 9.
        if (status == 4010) {
            activity.dataLoaded = false;
            Message msg = activity.handler.obtainMessage();
            msg.what = 9;
            activity.handler.sendMessage(msg);
        } else if (status == 1000) {
            activity.dataLoaded = true;
        } else {
            activity.dataLoaded = false;
            activity.handler.sendEmptyMessage(11);
        }
    }
}
