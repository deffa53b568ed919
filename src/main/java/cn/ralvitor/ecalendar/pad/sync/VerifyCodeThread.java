/*
 * Checks a verification code for a phone number on its own thread, first sending what 100 with a
 * please-wait text to the bind-phone activity's handler. Reply statuses 1000, 1002 and 1005 arrive
 * as what 1002 with a "status" string. The two failures also carry a "content" error text, and any
 * other status comes as what 1003.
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

class VerifyCodeThread extends Thread {

    final BindPhoneActivity activity;

    final String usr;

    final String key;

    VerifyCodeThread(BindPhoneActivity activity, String usr, String key) {
        this.activity = activity;
        this.usr = usr;
        this.key = key;
    }

    @Override
    public void run() {
        super.run();
        try {
            activity.handler.obtainMessage(100,
                    activity.getResources().getString(R.string.pleaseWait)).sendToTarget();
            Hashtable<String, String> valuePairs = new Hashtable<String, String>();
            valuePairs.put("usr", usr);
            valuePairs.put("key", key);
            valuePairs.put("app_key", "YOUR_APP_KEY");
            HttpManager.addCommonParams(ApplicationManager.appContext,valuePairs);
            // Uses POST to the same PHONE_CODE_URL that BindPhoneSendCodeThread queries with GET,
            // sending key in place of type.
            String result = HttpManager.getInstance().post(ApiConfig.PHONE_CODE_URL, valuePairs);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                int status = json.optInt("status");
                // No content text is put on success, so the handler has to go by the status
                // string.
                if (status == 1000) {
                    // 验证码正确
                    Message msg = activity.handler.obtainMessage(1002);
                    msg.getData().putString("status", "1000");
                    activity.handler.sendMessage(msg);
                } else if (status == 1002) {
                    // 手机号错误
                    Message msg = activity.handler.obtainMessage(1002);
                    msg.getData().putString("content", activity.getString(R.string.errorPhoneNum));
                    msg.getData().putString("status", "1002");
                    activity.handler.sendMessage(msg);
                } else if (status == 1005) {
                    // 验证码错误
                    Message msg = activity.handler.obtainMessage(1002);
                    msg.getData().putString("content", activity.getString(R.string.errorYanzma));
                    msg.getData().putString("status", "1005");
                    activity.handler.sendMessage(msg);
                } else {
                    // 神秘未知
                    activity.handler.obtainMessage(1003, 1).sendToTarget();
                }
            } else {
                // 网络异常
                activity.handler.obtainMessage(1003, 0).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.handler.obtainMessage(1003, 1).sendToTarget();
        }
    }
}
