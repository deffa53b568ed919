/*
 * Sends the bind-phone request on its own thread and reports the result to the activity handler.
 * The request combines the signed-in user's access token, uid and device id from the activity's
 * sync preferences with the phone, password, key and type. Status 1000 sends what 1005; any other
 * status sends what 1007 with the server's desc text, or what 1006 when desc is empty.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

import org.json.JSONObject;

class BindPhoneThread extends Thread {

    final BindPhoneActivity activity;

    final String phone;

    final String password;

    final String key;

    final String type;

    BindPhoneThread(BindPhoneActivity activity, String phone, String password, String key, String type) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.key = key;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            Hashtable<String, String> valuePairs = new Hashtable<String, String>();
            valuePairs.put("app_key", "YOUR_APP_KEY");
            valuePairs.put("acctk", activity.syncPreferences.getAccessToken());
            valuePairs.put("uid", activity.syncPreferences.getUid());
            valuePairs.put("up", "ANDROID");
            valuePairs.put("device", activity.syncPreferences.getDeviceId());
            valuePairs.put("phone", phone);
            valuePairs.put("pwd", password);
            valuePairs.put("key", key);
            valuePairs.put("type", type);
            HttpManager.addCommonParams(ApplicationManager.appContext,valuePairs);
            String result = HttpManager.getInstance().get(ApiConfig.BIND_PHONE_URL, valuePairs);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);

                int status = json.optInt("status");
                // desc defaults to the empty string when absent, which sends the failure to the
                // generic 1006 message instead of 1007.
                String desc = json.optString("desc", "");

                if (status == 1000) {
                    // 绑定成功
                    Message msg = activity.handler.obtainMessage(1005);
                    activity.handler.sendMessage(msg);
                } else {
                    // 返回错误值
                    if(!TextUtils.isEmpty(desc)) {
                        // The description string travels in msg.obj so the handler can show the
                        // server's own wording.
                        Message msg = Message.obtain();
                        msg.what = 1007;
                        msg.obj = desc;
                        activity.handler.sendMessage(msg);
                    } else {
                        activity.handler.obtainMessage(1006, 1).sendToTarget();
                    }
                }

            } else {
                // 网络异常
                activity.handler.obtainMessage(1006, 1).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.obtainMessage(1006, 1).sendToTarget();
        }
    }

}
