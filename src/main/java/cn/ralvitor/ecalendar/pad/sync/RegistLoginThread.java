/*
 * Background login for RegistAndLoginActivity. It posts 1003 with the in-progress text in its
 * Bundle under "text", stores the result of AccountManager.requestLogin in activity.loginResult,
 * then posts 1004 carrying 4002 under "login".
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.padcalendar.R;

class RegistLoginThread extends Thread {
    final RegistAndLoginActivity activity;
    final String phone;
    final String password;

    RegistLoginThread(RegistAndLoginActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void run() {
        Message temMsg = activity.handler.obtainMessage(1003);
        temMsg.getData().putString("text",
                activity.getString(R.string.login_ing_text));
        activity.handler.sendMessage(temMsg);
        // loginResult is assigned before 1004 is queued, so the handler reading it when 1004
        // arrives sees this call's result.
        activity.loginResult = AccountManager.requestLogin(
                phone, password, activity);
        Message msg = activity.handler.obtainMessage(1004);
        msg.getData().putInt("login", 4002);
        activity.handler.sendMessage(msg);
    }
}
