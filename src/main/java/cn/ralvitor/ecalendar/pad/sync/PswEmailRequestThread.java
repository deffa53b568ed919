/*
 * Sends the forgot-password request for the email-recovery screen on a background thread and
 * reports the result to that screen's handler. It posts message 100 first, then posts the user
 * name, email and phone with the common parameters. Before sending a result, it writes the reply's
 * desc into the activity's userName and, in submit mode 2, the decoded "sec" value into userEmail,
 * so the handler reads values that are already set. Success needs desc "OK" and status 1000; mode
 * 1 then sends 1000 and mode 2 sends 1001.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

class PswEmailRequestThread extends Thread {
    final GetBackPswWithEmailActivity activity;
    final String userName;
    final String email;
    final String phone;

    PswEmailRequestThread(GetBackPswWithEmailActivity getbackpasswordemailactivity,
                          String userName, String email, String phone) {
        activity = getbackpasswordemailactivity;
        this.userName = userName;
        this.email = email;
        this.phone = phone;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(100);
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("user_name", userName);
            params.put("email", email);
            params.put("phone", phone);
            HttpManager.addCommonParams(ApplicationManager.context, params);
            String httpResult = null;
            httpResult = HttpManager.getInstance().post(
                    AppConfig.forgetPswUrl, params);
            if (TextUtils.isEmpty(httpResult)) {
                activity.handler.obtainMessage(1002, 1).sendToTarget();
                return;
            }
            JSONObject jsobj = new JSONObject(httpResult);
            if(jsobj.has("desc")) {
                // When the reply has no "desc", userName keeps its earlier value, so the "OK" test
                // below depends on what the activity already held.
                activity.userName = jsobj.optString("desc");
            }
            int status = jsobj.optInt("status");
            // For example, desc "OK" with status 1000 in mode 1 sends an empty 1000. Status 1000
            // with any other desc falls to the else branch and sends 1002 with 2.
            if (activity.userName.equals("OK") && status == 1000) {
                // With a submitMode other than 1 or 2, a successful reply sends no message at all.
                if (activity.submitMode == 1) {
                    activity.handler.sendEmptyMessage(1000);
                } else if (activity.submitMode == 2) {
                    JSONObject in = jsobj.optJSONObject("data");
                    String str = null;
                    if(in != null) {
                        str = in.optString("sec");
                    }
                    // If "sec" is missing, or decodes to empty, 1002 with arg 2 is sent.
                    if (!TextUtils.isEmpty(str)) {
                        // The decoded value becomes the address the handler opens in its web view.
                        activity.userEmail = GetBackPswWithEmailActivity
                                .decodeText(str);
                        if (!TextUtils.isEmpty(activity.userEmail)) {
                            activity.handler.sendEmptyMessage(1001);
                        } else {
                            activity.handler.obtainMessage(1002, 2).sendToTarget();
                        }
                    } else {
                        activity.handler.obtainMessage(1002, 2).sendToTarget();
                    }
                }
            } else {
                // For 1002, arg 0 means the server rejected the request (text chosen from desc), 1
                // means an empty response, and 2 means any other status, unparseable JSON or no
                // usable "sec" in mode 2.
                if (status == 1005) {
                    // Only status 1005 gives code 0, which makes the handler pick its toast from
                    // the desc stored in userName.
                    activity.handler.obtainMessage(1002, 0).sendToTarget();
                } else {
                    activity.handler.obtainMessage(1002, 2).sendToTarget();
                }
            }
        } catch (JSONException e) {
            activity.handler.obtainMessage(1002, 2).sendToTarget();
        }
    }
}
