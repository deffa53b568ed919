/*
 * Posts the user name, email and phone, with the common parameters, to the forgot-password URL on
 * a background thread, and reports to the phone-recovery screen's handler. A parsed reply sends
 * message 1000 whatever its status; only the Bundle extras differ. An empty reply sends 1001 with
 * obj 0, and a JSON parse failure sends 1001 with obj 1.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.padcalendar.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

class PhoneCodeRequestThread extends Thread {
    final GetBackPswWithPhoneActivity activity;
    final String userName;
    final String email;
    final String phone;

    PhoneCodeRequestThread(GetBackPswWithPhoneActivity getbackpasswordphoneactivity,
                           String userName, String email, String phone) {
        this.activity = getbackpasswordphoneactivity;
        this.userName = userName;
        this.email = email;
        this.phone = phone;
    }

    @Override
    public void run() {
        super.run();
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("user_name", userName);
            params.put("email", email);
            params.put("phone", phone);
            // addCommonParams adds to this same table, so the shared parameters go out in the one
            // post.
            HttpManager.addCommonParams(ApplicationManager.context, params);
            String httpResult = null;
            httpResult = HttpManager.getInstance().post(
                    AppConfig.forgetPswUrl, params);
            if (!TextUtils.isEmpty(httpResult)) {
                JSONObject mjson = new JSONObject(httpResult);
                // optInt returns 0 when "status" is missing or not numeric, so such replies take
                // the last branch.
                int nStatus = mjson.optInt("status");
                if (nStatus == 1000) {
                    Message msg = activity.handler
                            .obtainMessage(1000);
                    // Only status 1000 adds a "status" extra, so a receiver can tell success from
                    // the other 1000 messages by that key; 1002 adds only "content".
                    msg.getData().putString("status", "1000");
                    msg.getData().putString("content",
                            activity.getString(R.string.identify_send_ok));
                    activity.handler.sendMessage(msg);
                } else if (nStatus == 1002) {

                    Message msg = activity.handler
                            .obtainMessage(1000);
                    msg.getData().putString("content", "手机号码格式错误");
                    activity.handler.sendMessage(msg);
                } else {
                    Message msg = activity.handler
                            .obtainMessage(1000);
                    activity.handler.sendMessage(msg);
                }
            } else {
                // obj 0 marks a null or empty reply from the server.
                activity.handler.obtainMessage(1001, 0)
                        .sendToTarget();
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
            // obj 1 marks a reply that was not valid JSON; no other exception is caught here.
            activity.handler.obtainMessage(1001, 1)
                    .sendToTarget();
        }
    }
}
