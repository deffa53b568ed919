/*
 * Builds the send parameters once in buildParams and uses them on two paths: sendMessage queues a
 * NetRequest post whose result goes to the caller's JsonCallback, and buildSendResponse signs and
 * posts them itself through HttpManager, parsing the reply with Gson. Neither path keeps state
 * beyond the activity used for the user id and common parameters.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.app.Activity;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageResponseBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Sends one private message (type 1 text, 2 image url) to a user, either queued with a callback
 * or on the calling thread.
 */
public class PrivateMessageSender extends CallbackHolder {
    private final Activity activity;

    public PrivateMessageSender(Activity activity) {
        this.activity = activity;
    }

    private HashMap<String, String> buildParams(long uuid, int type, String content, String height, String width, String localMsgId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", SyncPrefs.getInstance(activity).getUserId());
        param.put("uuid", uuid + "");
        param.put("type", type + "");
        param.put("content", content);
        param.put("height", height);
        param.put("width", width);
        // The server echoes localMsgId back, and ChatSendCallback uses that echo to find the
        // pending message.
        param.put("localMsgId", localMsgId);
        HttpManager.addCommonParams(activity, param);
        return param;
    }

    public void sendMessage(long uuid, int type, String content, String height, String width, String localMsgId,
            NetRequest.JsonCallback<PrivateMessageResponseBean> callback) {
        NetRequest.postJson(message, activity, ApiConfig.Urls.PRIVATE_MESSAGE_SEND,
                buildParams(uuid, type, content, height, width, localMsgId), false,
                PrivateMessageResponseBean.class, callback);
    }

    /** Blocks until the server answers; an unreadable answer comes back with status 0. */
    public PrivateMessageResponseBean buildSendResponse(long uuid, int type, String content, String height, String width, String localMsgId) {
        HashMap<String, String> param = buildParams(uuid, type, content, height, width, localMsgId);
        // Signed here because this path posts through HttpManager directly.
        HttpManager.signParams(activity, param);
        String json = HttpManager.getInstance().post(ApiConfig.Urls.PRIVATE_MESSAGE_SEND, param);
        PrivateMessageResponseBean response = null;
        try {
            // Gson returns null for null or empty text and throws on malformed JSON; both end in
            // the default bean below.
            response = new Gson().fromJson(json, PrivateMessageResponseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers never get null, so they must check status before reading data.
        return response != null ? response : new PrivateMessageResponseBean();
    }
}
