/*
 * Runs an account bind request on its own thread and tells the login activity's handler about it,
 * with message 1003 before the request and 1005 after it returns.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class AccountLoginThread extends Thread {
    final RegistAndLoginActivity activity;

    final int loginType;

    final String userName;

    final String password;

    final Context context;

    AccountLoginThread(RegistAndLoginActivity activity, int loginType, String userName, String password,
            Context context) {
        this.activity = activity;
        this.loginType = loginType;
        this.userName = userName;
        this.password = password;
        this.context = context;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1003);
        // The result is stored on the activity before 1005 is sent, so the handler can read
        // loginResult when that message arrives.
        activity.loginResult = AccountManager.requestBind(loginType, userName, password, context);
        activity.handler.sendEmptyMessage(1005);
    }
}
