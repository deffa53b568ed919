/*
 * Checks a verification code with the server for the phone-recovery screen, on a background
 * thread. It first posts message 100 to the screen's handler, then sends the user name and code,
 * with the common parameters, by GET to the verify URL. Any parsed reply becomes message 1002:
 * status 1000 adds a "status" extra, while 1002, 1005 and every other value add a "content" text
 * instead. A null or empty reply sends 1003 with obj 0, and a JSON parse failure sends 1003 with
 * obj 1.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

class PhoneCodeVerifyThread extends Thread {
    final GetBackPswWithPhoneActivity activity;
    final String userName;
    final String code;

    PhoneCodeVerifyThread(GetBackPswWithPhoneActivity getbackpasswordphoneactivity,
                          String userName, String code) {
        this.activity = getbackpasswordphoneactivity;
        this.userName = userName;
        this.code = code;
    }

    @Override
    public void run() {
        super.run();
        try {
            // Message 100 is queued before the request, so the screen can react while the network
            // call is still running.
            activity.handler.sendEmptyMessage(100);
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("usr", userName);
            params.put("key", code);
            params.put("app_key", "YOUR_APP_KEY");
            HttpManager.addCommonParams(ApplicationManager.context, params);
            String httpResult = null;
            httpResult = HttpManager.getInstance().get(
                    AppConfig.verifyCodeUrl,params);
            if (httpResult != null && !httpResult.equals("")) {
                JSONObject mjson = new JSONObject(httpResult);
                // A missing or non-numeric status gives 0, which lands in the final else with its
                // generic failure text.
                int nStatus = mjson.optInt("status");
                if (nStatus == 1000) {
                    Message msg = activity.handler
                            .obtainMessage(1002);
                    // Success is marked only by this "status" extra; the failure messages carry
                    // "content" and no "status".
                    msg.getData().putString("status", "1000");
                    activity.handler.sendMessage(msg);
                } else if (nStatus == 1002) {

                    Message msg = activity.handler
                            .obtainMessage(1002);
                    msg.getData().putString("content", "手机号格式错误");
                    activity.handler.sendMessage(msg);
                } else if (nStatus == 1005) {
                    Message msg = activity.handler
                            .obtainMessage(1002);
                    msg.getData().putString("content", "验证码错误");
                    activity.handler.sendMessage(msg);
                } else {
                    Message msg = activity.handler
                            .obtainMessage(1002);
                    msg.getData().putString("content", "验证失败");
                    activity.handler.sendMessage(msg);
                }
            } else {
                activity.handler.obtainMessage(1003, 0)
                        .sendToTarget();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            // obj 1 tells the receiver the reply could not be parsed, unlike obj 0 for an empty
            // reply.
            activity.handler.obtainMessage(1003, 1)
                    .sendToTarget();
        }
    }
}
