package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.bean.LoginResult;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

/**
 * Runs the bind request off the UI thread. The handler gets message 1 when the code is "1000".
 * Anything else, including a null result, sends 2.
 */
class SnsLoginThread extends Thread {
    final int accountType;
    final BindSNSActivity activity;
    final String password;
    final String userName;

    SnsLoginThread(BindSNSActivity activity, int accountType, String userName, String password) {
        this.activity = activity;
        this.accountType = accountType;
        this.userName = userName;
        this.password = password;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        LoginResult loginResult = AccountManager.requestBind(this.accountType, this.userName, this.password, this.activity);
        if (loginResult != null && loginResult.code.equals("1000")) {
            this.activity.handler.sendEmptyMessage(1);
        } else {
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
