/*
 * Sends a post action for the activity's ad item to the server and reports the outcome to the
 * activity's handler: message 106 on success, 107 otherwise. The request body is a JSON object
 * with type post and the ad item id as its value. It is sent with the common parameters to one of
 * two URLs, chosen by article.source.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class PostActionTask implements Runnable {
    final LifeDetailsActivity activity;

    PostActionTask(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Hashtable<String, String> ht = new Hashtable<>();
        HttpManager.addCommonParams(activity.appContext, ht);

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("type", "post");
            jsonData.put("value", "" + activity.adItemId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String url = "";
        // A source of 0 picks ITEM_ACTION_URL; any other value picks ITEM_ACTION_URL_ALT.
        if (activity.article.source == 0) {
            url = AppConfig.ITEM_ACTION_URL;
        } else {
            url = AppConfig.ITEM_ACTION_URL_ALT;
        }

        String result = HttpManager.getInstance().request(url, ht, jsonData.toString());
        ViewUtils.log("result:" + result);

        // An empty or null result, unparsable JSON and any status other than 1000 all end in
        // message 107; optInt gives 0 when status is missing.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                int status = jsonObj.optInt("status");
                if (status == 1000) {
                    activity.handler.sendEmptyMessage(106);
                } else {
                    activity.handler.sendEmptyMessage(107);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.handler.sendEmptyMessage(107);
            }
        } else {
            activity.handler.sendEmptyMessage(107);
        }
    }
}
