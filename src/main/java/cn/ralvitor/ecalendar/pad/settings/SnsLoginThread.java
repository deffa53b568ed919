/*
 * Sends a bind request for a social account on a background thread and reports to
 * BindSNSActivity's handler. It sends message 1 when the result's code is "1000", and message 2
 * otherwise.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.bean.LoginResult;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class SnsLoginThread extends Thread {
    final int accountType;
    final BindSNSActivity activity;
    final String uid;
    final String accessToken;

    SnsLoginThread(BindSNSActivity activity, int accountType, String accessToken, String uid) {
        this.activity = activity;
        this.accountType = accountType;
        this.accessToken = accessToken;
        this.uid = uid;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        LoginResult loginResult = AccountManager.requestBind(this.accountType, this.accessToken, this.uid, this.activity);
        // A null result also leads to message 2, as does any code other than "1000".
        if (loginResult != null && loginResult.code.equals("1000")) {
            this.activity.handler.sendEmptyMessage(1);
        } else {
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
