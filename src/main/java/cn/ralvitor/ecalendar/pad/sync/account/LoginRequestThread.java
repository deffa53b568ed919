/*
 * Posts login parameters to the user-info endpoint on its own thread and turns the JSON status
 * into one callback call, made on this background thread. Status 1000 is success. Statuses 1005
 * and 1004 fail with a local string, and 1202, 1203 and 1002 fail with the server's desc. Any
 * other or missing status fails with an empty string.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.constant.ApiConstants;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.padcalendar.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequestThread extends Thread {

    final Context context;
    final Hashtable params;
    final AccountLogin.Callback callback;

    LoginRequestThread(Hashtable params, AccountLogin.Callback callback, Context context) {
        this.params = params;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();

        String json = HttpManager.getInstance().post(ApiConstants.USER_INFO_URL, params);

        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.optString("status");
            if (!TextUtils.isEmpty(status)) {
                if ("1000".equals(status)) {
                    callback.onSuccess();
                } else if ("1005".equals(status)) {
                    callback.onFailure(context.getString(R.string.email_repeat));
                } else if ("1004".equals(status)) {
                    callback.onFailure(context.getString(R.string.relogin_notice));
                } else if ("1202".equals(status) || "1203".equals(status) || "1002".equals(status)) {
                    callback.onFailure(jsonObject.optString("desc"));
                } else {
                    callback.onFailure("");
                }
            } else {
                callback.onFailure("");
            }
        } catch (JSONException e) {
            // A parse failure is passed to the callback as the exception's message.
            e.printStackTrace();
            callback.onFailure(e.getMessage().toString());
        }
    }
}
