/*
 * Turns login result messages into UI steps on LoginTransActivity. For a finished login it
 * compares the activity's user type with "1000". On a match it records the account login, closes
 * the one-key auth screen, exits with the bottom slide animation and logs a success event;
 * otherwise it shows the user's message. A failed login toasts the text carried in msg.obj and
 * logs a failure event, and a cancelled login only exits. handleMessage returns false in every
 * branch, so the Handler's own handleMessage still runs for each message.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.os.Handler;
import android.os.Message;

import base.util.log.Logger;

import sdk.onekey.login.OneKeyLoginManager;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.padcalendar.R;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTransHandlerCallback implements Handler.Callback {
    final LoginTransActivity loginActivity;

    LoginTransHandlerCallback(LoginTransActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 257: login finished, 258: login failed, 259: login cancelled
        if (msg.what == 257) {
            // Comparing from the literal side means a null type takes the toast branch instead of
            // throwing.
            if (String.valueOf(1000).equals(loginActivity.user.type)) {
                AccountManager.onLoginSuccess(ApplicationManager.context);
                OneKeyLoginManager.getInstance().finishAuthActivity();
                loginActivity.exitActivity();
                loginActivity.overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
            } else {
                loginActivity.showToast(loginActivity.user.message);
            }
            // The success event is logged only when the type check above passed.
            if (String.valueOf(1000).equals(loginActivity.user.type)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("success", "1");
                    StatisticsUtils.logEvent("click", -901, 15, 1, "", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (msg.what == 258) {
            try {
                // A non-String obj throws here and the catch below swallows it, so neither the
                // toast nor the failure event happens.
                String message = (String) msg.obj;
                loginActivity.showToast(message);
                JSONObject json = new JSONObject();
                json.put("success", "0");
                StatisticsUtils.logEvent("click", -901, 15, 0, "", json.toString());
            } catch (Exception e1) {
                Logger.error(e1.getMessage());
            }

        } else if (msg.what == 259) {
            loginActivity.exitActivity();
            loginActivity.overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
        }
        return false;
    }
}
