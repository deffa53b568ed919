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

    SnsLoginThread(BindSNSActivity this$0, int i, String str, String str2) {
        this.activity = this$0;
        this.accountType = i;
        this.userName = str;
        this.password = str2;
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
