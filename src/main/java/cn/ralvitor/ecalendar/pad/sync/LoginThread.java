/*
 * Runs a password login off the UI thread for ReLoginActivity. It posts message 0 so the loading
 * view appears, calls AccountManager.requestLogin, stores the result in the activity's loginResult
 * field and then sends message 5. The store must come before message 5, because ReLoginHandler
 * reads loginResult when it handles that message.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.padcalendar.R;

class LoginThread extends Thread {
    final ReLoginActivity activity;
    final Context context;
    final String password;
    final String userName;

    LoginThread(ReLoginActivity reLoginActivity, String userName, String password, Context context) {
        this.activity = reLoginActivity;
        this.userName = userName;
        this.password = password;
        this.context = context;
    }

    @Override
    public void run() {
        Message obtainMessage = this.activity.handler.obtainMessage(0);
        obtainMessage.getData().putString("text", this.activity.getString(R.string.login_ing_text));
        this.activity.handler.sendMessage(obtainMessage);
        this.activity.loginResult = AccountManager.requestLogin(this.userName, this.password, this.context);
        this.activity.handler.sendEmptyMessage(5);
    }
}
