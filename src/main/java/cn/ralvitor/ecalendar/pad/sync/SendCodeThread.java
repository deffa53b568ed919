/*
 * Requests a verification code for PhoneRegistActivity off the UI thread by posting the user name,
 * an app key and the code type to the send-code URL, then reports back through the activity's
 * handler. Recognised replies become message 1000 with toast text, and status 1000 is added only
 * on success so the handler starts the countdown. Failures become 1001 with 0 for no usable reply
 * or 1 for unparseable JSON.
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

class SendCodeThread extends Thread {
    final String codeType;
    final PhoneRegistActivity activity;
    final String userName;

    SendCodeThread(PhoneRegistActivity phoneRegistActivity, String userName, String codeType) {
        this.activity = phoneRegistActivity;
        this.userName = userName;
        this.codeType = codeType;
    }

    @Override
    public void run() {
        super.run();
        try {
            // Hashtable rejects null keys and values, so userName and codeType must be non-null;
            // otherwise put throws a NullPointerException that the catch below does not handle.
            Hashtable<String, String> hashtable = new Hashtable<>();
            hashtable.put("usr", this.userName);
            hashtable.put("app_key", "YOUR_APP_KEY");
            hashtable.put("type", this.codeType);
            // The table goes to HttpManager.addCommonParams before it is posted.
            HttpManager.addCommonParams(ApplicationManager.appContext, hashtable);
            String response = HttpManager.getInstance().post(AppConfig.SEND_IDENTIFY_CODE_URL, hashtable);
            if (!TextUtils.isEmpty(response)) {
                // optInt yields 0 when status is missing or not numeric, which lands in the final
                // else branch as a connection failure.
                int optInt = new JSONObject(response).optInt("status");
                Message obtainMessage;
                // Each known status picks a toast: 1000 gives identify_send_ok plus the status
                // flag, 1002 gives errorPhoneNum and 1005 gives phone_has_regist.
                if (optInt == 1000) {
                    obtainMessage = this.activity.handler.obtainMessage(1000);
                    obtainMessage.getData().putString("status", "1000");
                    obtainMessage.getData().putString("content", this.activity.getString(R.string.identify_send_ok));
                    this.activity.handler.sendMessage(obtainMessage);
                } else if (optInt == 1002) {
                    obtainMessage = this.activity.handler.obtainMessage(1000);
                    obtainMessage.getData().putString("content", this.activity.getString(R.string.errorPhoneNum));
                    this.activity.handler.sendMessage(obtainMessage);
                } else if (optInt == 1005) {
                    obtainMessage = this.activity.handler.obtainMessage(1000);
                    obtainMessage.getData().putString("content", this.activity.getString(R.string.phone_has_regist));
                    this.activity.handler.sendMessage(obtainMessage);
                } else {
                    this.activity.handler.obtainMessage(1001, Integer.valueOf(0)).sendToTarget();
                }
            } else {
                // A null or empty response is reported as 1001 with 0.
                this.activity.handler.obtainMessage(1001, Integer.valueOf(0)).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.handler.obtainMessage(1001, Integer.valueOf(1)).sendToTarget();
        }
    }
}
