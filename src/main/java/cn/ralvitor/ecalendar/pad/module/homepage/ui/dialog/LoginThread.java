/*
 * Runs an account bind request off the main thread for LoginDialog. It posts message 1003 to the
 * dialog's handler, stores the result of AccountManager.requestBind in the dialog's loginResult,
 * and then posts 1005.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui.dialog;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class LoginThread extends Thread {
    final LoginDialog owner;
    final int loginType;
    final String token;
    final String openId;
    final Context context;

    LoginThread(LoginDialog dialog, int loginType, String token, String openId, Context context) {
        super();
        this.owner = dialog;
        this.loginType = loginType;
        this.token = token;
        this.openId = openId;
        this.context = context;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(1003);
        owner.loginResult = AccountManager.requestBind(loginType, token, openId, context);
        // loginResult is written before 1005 is queued, so the handler's message queue orders that
        // write before the handler reads the result for 1005.
        owner.handler.sendEmptyMessage(1005);
    }
}
