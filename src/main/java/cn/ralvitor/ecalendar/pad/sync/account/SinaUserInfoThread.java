/*
 * Fetches the Weibo user profile for the activity's uid and access token off the UI thread. It
 * stores the token, expiry, uid, a fetch time and the user's name and avatar URL in the SinaToken
 * preferences. finishWithResult gets true after a successful save, and false on an empty response
 * or when any step throws.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.UrlParamBuilder;

import org.json.JSONObject;

class SinaUserInfoThread extends Thread {
    final OauthManagerActivity activity;

    SinaUserInfoThread(OauthManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        UrlParamBuilder paramBuilder = new UrlParamBuilder();
        paramBuilder.append("uid", activity.uid);
        paramBuilder.append("access_token", activity.accessToken);
        try {
            String info = HttpManager.getInstance().doGet("https://api.weibo.com/2/users/show.json", paramBuilder);
            if (!TextUtils.isEmpty(info)) {
                SharedPreferences sinaInfo = activity.getSharedPreferences("SinaToken", 0);
                SharedPreferences.Editor editor = sinaInfo.edit();
                // clear drops every older Sina value, but nothing is written until commit, so a
                // JSON parse failure below leaves the stored values as they were.
                editor.clear();
                // Stored in whole seconds: 12,345,678 ms becomes '12345'.
                editor.putString("SinaTokenTime", String.valueOf(System.currentTimeMillis() / 1000));
                editor.putString("Sina_access_token", activity.accessToken);
                editor.putString("Sina_expires_in", activity.expiresIn);
                editor.putString("Sina_uid", activity.uid);
                JSONObject userMsg = new JSONObject(info);
                // optString yields an empty string rather than throwing when a field is absent.
                editor.putString("SinaUserName", userMsg.optString("screen_name"));
                editor.putString("SinaUserLogo", userMsg.optString("profile_image_url"));
                editor.commit();
                activity.finishWithResult(true);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on an empty response or after any exception.
        activity.finishWithResult(false);
    }
}
