/*
 * Requests a verification code for a phone number on its own thread and reports the outcome to the
 * bind-phone activity's handler. The request carries the phone, app key and type, plus the common
 * parameters from HttpManager. The JSON status picks the message: statuses 1000, 1002 and 1005
 * each arrive as what 1000 with a "status" string and a "content" text, and anything else arrives
 * as what 1001.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.padcalendar.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneSendCodeThread extends Thread {

    final BindPhoneActivity activity;

    final String phone;

    final String type;

    BindPhoneSendCodeThread(BindPhoneActivity activity, String phone, String type) {
        this.activity = activity;
        this.phone = phone;
        this.type = type;
    }

    @Override
    public void run() {
        super.run();
        try {
            Hashtable<String, String> valuePairs = new Hashtable<String, String>();
            valuePairs.put("usr", phone);
            valuePairs.put("app_key", "YOUR_APP_KEY");
            valuePairs.put("type", type);
            HttpManager.addCommonParams(ApplicationManager.appContext,valuePairs);
            String result = HttpManager.getInstance().get(ApiConfig.PHONE_CODE_URL, valuePairs);
            // An empty or null reply counts as a network failure and is sent as what 1001 with obj
            // Integer 0. An unknown status sends obj Integer 1, so the handler can tell the two
            // cases apart.
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // optInt returns 0 when "status" is missing or not numeric, and 0 falls into the
                // unknown-status branch.
                int status = json.optInt("status");

                if (status == 1000) {
                    // 发送短信成功
                    Message msg = activity.handler.obtainMessage(1000);
                    msg.getData().putString("content", activity.getString(R.string.identify_send_ok));
                    msg.getData().putString("status", "1000");
                    activity.handler.sendMessage(msg);
                } else if (status == 1002) {
                    // 手机号错误
                    Message msg = activity.handler.obtainMessage(1000);
                    msg.getData().putString("content", activity.getString(R.string.errorPhoneNum));
                    msg.getData().putString("status", "1002");
                    activity.handler.sendMessage(msg);
                } else if (status == 1005) {
                    // 手机号已绑定
                    Message msg = activity.handler.obtainMessage(1000);
                    msg.getData().putString("content", activity.getString(R.string.phone_has_binding));
                    msg.getData().putString("status", "1005");
                    activity.handler.sendMessage(msg);
                } else {
                    // 其它神秘错误
                    activity.handler.obtainMessage(1001, 1).sendToTarget();
                }
            } else {
                // 网络异常
                activity.handler.obtainMessage(1001, 0).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not valid JSON is reported the same way as an unknown status.
            activity.handler.obtainMessage(1001, 1).sendToTarget();
        }
    }

}
