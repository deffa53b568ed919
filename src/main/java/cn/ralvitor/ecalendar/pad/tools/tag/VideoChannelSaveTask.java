/*
 * Posts the activity's serialized channel ids as the JSON field "tabs" to the channel URL, with
 * the common parameters in a Hashtable. The raw response then goes to the handler as message 5. An
 * empty serialization ends the run with no request and no message. Any exception is printed and no
 * message is sent.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

/**
 * Uploads the channel tabs and passes the server result to the activity's handler.
 */
class VideoChannelSaveTask implements Runnable {
    final int position;
    final VideoChannelManageActivity activity;

    VideoChannelSaveTask(VideoChannelManageActivity act, int position) {
        activity = act;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            Hashtable<String, String> table = new Hashtable<>();
            String channels = activity.serializeChannelIds();
            // A null or empty serialization means there is nothing to upload, so the task returns
            // before building parameters.
            if(TextUtils.isEmpty(channels)){
                return;
            }
            HttpManager.addCommonParams(ApplicationManager.context, table);
            JSONObject body = new JSONObject();
            try {
                body.put("tabs", channels);
                ViewUtils.log("ChannelManageActivity jdoe:" + channels);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String result = HttpManager.getInstance().doPost(AppConfig.channelUrl, table, body.toString());
            ViewUtils.log("ChannelManageActivity result:" + result);

            // The response string travels in obj and the constructor's position in arg1, under
            // what = 5.
            Message msg = activity.handler.obtainMessage();
            msg.what = 5;
            msg.obj = result;
            msg.arg1 = position;
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
