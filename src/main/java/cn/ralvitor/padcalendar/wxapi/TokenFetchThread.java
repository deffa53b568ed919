/*
 * Swaps a WeChat login code for an access token on its own thread, so the blocking HTTP post stays
 * off the UI thread. The activity starts it only after a successful SendAuth response whose state
 * matches. It reports back only through the activity's handler, with message codes that
 * ResponseHandler turns into events, toasts and finishing the activity.
 */
package cn.ralvitor.padcalendar.wxapi;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

class TokenFetchThread extends Thread {
    final WXEntryActivity activity;
    final String appId;
    final String grantType;
    final String code;
    final String secret;

    TokenFetchThread(WXEntryActivity activity_1, String appId_1, String secret_1,
            String code_1, String grantType_1) {
        super();
        this.activity = activity_1;
        this.appId = appId_1;
        this.secret = secret_1;
        this.code = code_1;
        this.grantType = grantType_1;
    }

    @Override
    public void run() {
        super.run();
        // The four form fields of the token request, named as the token endpoint expects;
        // grantType is "authorization_code" when started from the activity.
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("appid", this.appId);
        hashtable.put("secret", this.secret);
        hashtable.put("code", this.code);
        hashtable.put("grant_type", this.grantType);
        // Blocks until the server answers; a null or empty result is treated as no response below.
        String response = HttpManager.getInstance().post(AppConfig.weixinTokenUrl,
                hashtable);
        ViewUtils.log(response);
        // 1000: token received, 1001: no response, 1003: invalid response
        try {
            if (!TextUtils.isEmpty(response)) {
                // The raw response is saved only after it is checked to hold access_token and
                // openid.
                JSONObject jsonObject = new JSONObject(response);
                // optString returns an empty string for a missing key, so an absent field and an
                // empty field both count as invalid.
                if (TextUtils.isEmpty(jsonObject.optString("access_token"))
                        || TextUtils.isEmpty(jsonObject.optString("openid"))) {
                    this.activity.handler.sendEmptyMessage(1003);
                } else {
                    CalendarSyncManager.getInstance(this.activity).saveSyncInfo(response);
                    this.activity.handler.sendEmptyMessage(1000);
                }
            } else
                this.activity.handler.sendEmptyMessage(1001);
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not valid JSON is reported the same as one missing the token fields.
            this.activity.handler.sendEmptyMessage(1003);
        }
    }
}
