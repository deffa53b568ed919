/*
 * Posts the channel ids that ChannelManageActivity serializes, wrapped as a JSON body with a
 * "tabs" field, to the save URL. The raw server reply then goes to the activity's handler as
 * message 5, with obj holding the reply and arg1 holding the index given at construction.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class ChannelSaveTask implements Runnable {

    final ChannelManageActivity activity;
    final int index;

    ChannelSaveTask(ChannelManageActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void run() {
        try {
            Hashtable<String, String> params = new Hashtable();
            String content = this.activity.serializeChannelIds();
            // An empty serialization ends the task with no request and no message.
            if (TextUtils.isEmpty(content)) {
                return;
            }

            HttpManager.addCommonParams(ApplicationManager.context, params);
            JSONObject body = new JSONObject();

            // A JSONException here is only printed, and the post still goes out.
            try {
                body.put("tabs", content);
                ViewUtils.log("ChannelManageActivity jdoe:"+content);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // content is reused to hold the server reply that is sent to the handler.
            content = HttpManager.getInstance().doPost(ApiConfig.Urls.saveChannelsUrl, params, body.toString());
            ViewUtils.log("ChannelManageActivity result:"+content);

            Message message = this.activity.handler.obtainMessage();
            message.what = 5;
            message.obj = content;
            message.arg1 = this.index;
            this.activity.handler.sendMessage(message);
        } catch (Exception e) {
            // Any exception before sendMessage means the handler gets no message 5.
            e.printStackTrace();
        }

    }
}
