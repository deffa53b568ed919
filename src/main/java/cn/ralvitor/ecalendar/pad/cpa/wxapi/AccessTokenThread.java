/*
 * Background thread that trades a WeChat authorization code for an access token. It posts the app
 * id, secret, code and grant type to the configured token URL, stores the raw reply through
 * CalendarSyncManager, and reports to the activity's handler: 1001 for an empty reply, 1000 when
 * both access_token and openid are present, 1003 otherwise or on malformed JSON.
 */
package cn.ralvitor.ecalendar.pad.cpa.wxapi;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class AccessTokenThread extends Thread {

    final WXEntryActivity activity;
    final String appId;
    final String appSecret;
    final String code;
    final String grantType;

    AccessTokenThread(WXEntryActivity activity, String appId, String appSecret, String code, String grantType) {
        this.activity = activity;
        this.appId = appId;
        this.appSecret = appSecret;
        this.code = code;
        this.grantType = grantType;
    }

    @Override
    public void run() {
        super.run();
        Hashtable<String, String> data = new Hashtable<String, String>();
        data.put("appid", appId);
        data.put("secret", appSecret);
        data.put("code", code);
        data.put("grant_type", grantType);
        // The post returns the reply directly and so waits on the network, which is why this runs
        // on its own thread rather than the UI thread.
        String result = HttpManager.getInstance().post(AppConfig.weixinTokenUrl, data);
        ViewUtils.log(result);
        if (TextUtils.isEmpty(result)) {
            activity.handler.sendEmptyMessage(1001);
        } else {
            try {
                // The reply is saved before it is checked, so a reply without a token or openid is
                // stored as well.
                CalendarSyncManager.getInstance(activity).saveWeixinToken(result);
                JSONObject obj = new JSONObject(result);
                if (!TextUtils.isEmpty(obj.optString("access_token")) && !TextUtils.isEmpty(obj.optString("openid"))) {
                    activity.handler.sendEmptyMessage(1000);
                } else {
                    activity.handler.sendEmptyMessage(1003);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.handler.sendEmptyMessage(1003);
            }
        }
    }

}
