/*
 * Runs a register request with the given phone and password on its own thread. It first sends the
 * login activity's handler message 1003 with the logging-in text under "text". Once loginResult is
 * stored, it sends message 1004 whose "login" extra is 4001.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.padcalendar.R;

class PhoneLoginThread extends Thread {

    final RegistAndLoginActivity activity;

    final String phone;

    final String password;

    PhoneLoginThread(RegistAndLoginActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void run() {
        Message send = activity.handler.obtainMessage(1003);
        send.getData().putString("text", activity.getString(R.string.login_ing_text));
        activity.handler.sendMessage(send);
        activity.loginResult = AccountManager.requestRegister(phone, password, activity);
        Message msg = activity.handler.obtainMessage(1004);
        msg.getData().putInt("login", 4001);
        activity.handler.sendMessage(msg);
    }

}
