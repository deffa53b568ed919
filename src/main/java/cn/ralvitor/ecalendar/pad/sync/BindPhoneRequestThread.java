/*
 * Background thread that sends the bind request for BindingPhoneSecondActivity and reports through
 * activity.handler, using the codes BindingPhoneHandler handles. It first posts 100 with no obj,
 * so the default loading text appears, then builds the request fields, adds the common parameters
 * and posts them. Status 1000 yields message 1000 with arg1 set to changeFlag. Any other status
 * yields 1002 carrying the parsed JSONObject. An empty reply or any exception yields 1001 with tag
 * 1.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

import org.json.JSONObject;

class BindPhoneRequestThread extends Thread{

    final BindingPhoneSecondActivity activity;
    final String phone;
    final String password;
    final String key;
    final String type;
    /**
     * Sent to the server as a string, so 1 becomes "1".
     */
    final int confirm;
    /**
     * Never sent to the server; it only comes back in arg1 of message 1000 to choose the handler's
     * success branch.
     */
    final int changeFlag;

    BindPhoneRequestThread(BindingPhoneSecondActivity activity, String phone, String password, String key, String type, int confirm, int changeFlag) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.key = key;
        this.type = type;
        this.confirm = confirm;
        this.changeFlag = changeFlag;
    }

    @Override
    public void run() {
        try {
            activity.handler.sendEmptyMessage(100);
            // Hashtable rejects null values, so a null token, uid, device or argument throws here
            // and ends in the catch below as message 1001.
            Hashtable<String, String> hashtable = new Hashtable();
            hashtable.put("app_key", "YOUR_APP_KEY");
            hashtable.put("acctk", activity.accountManager.getAccessToken());
            hashtable.put("uid", activity.accountManager.getUid());
            hashtable.put("up", "ANDROID");
            hashtable.put("device", activity.accountManager.getDevice());
            hashtable.put("phone", this.phone);
            hashtable.put("pwd", this.password);
            hashtable.put("key", this.key);
            hashtable.put("type", this.type);
            hashtable.put("confirm", "" + this.confirm);
            HttpManager.addCommonParams(ApplicationManager.appContext, hashtable);

            String s = HttpManager.getInstance().post(ApiConfig.URL_BIND_PHONE, hashtable);

            ViewUtils.log("bindPhone result:"+s);
            if (!TextUtils.isEmpty(s)) {
                JSONObject jObject4 = new JSONObject(s);
                // optInt returns 0 when status is missing or not numeric, so such replies take the
                // 1002 path.
                if (jObject4.optInt("status") == 1000) {
                    Message m = activity.handler.obtainMessage(1000);
                    m.arg1 = this.changeFlag;
                    activity.handler.sendMessage(m);
                } else {
                    Message mag4 = Message.obtain();
                    mag4.what = 1002;
                    mag4.obj = jObject4;
                    activity.handler.sendMessage(mag4);
                }
            } else {
                // Tag 1 makes BindingPhoneHandler show the binding-failure toast.
                activity.handler.obtainMessage(1001, 1).sendToTarget();
            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.obtainMessage(1001, 1).sendToTarget();
        }
    }
}
