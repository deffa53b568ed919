/*
 * Registers a phone account off the UI thread for PhoneRegistActivity. It sends 100 to show the
 * progress view, then calls AccountManager.register with the user name, password and verification
 * code. It then sends 1002 carrying the result's status, or 1003 when the result is null.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.LoginResult;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class RegisterThread extends Thread {
    final PhoneRegistActivity activity;
    final String password;
    final String userName;
    final String verifyCode;

    RegisterThread(PhoneRegistActivity phoneRegistActivity, String userName, String password, String verifyCode) {
        this.activity = phoneRegistActivity;
        this.userName = userName;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    @Override
    public void run() {
        super.run();
        this.activity.handler.sendEmptyMessage(100);
        LoginResult result = AccountManager.register(this.userName, this.password, this.verifyCode, this.activity.getApplicationContext());
        // A null result is reported as 1003, which PhoneRegistHandler shows as the check-network
        // toast.
        if (result != null) {
            Message obtainMessage = this.activity.handler.obtainMessage(1002);
            obtainMessage.getData().putString("status", result.status);
            this.activity.handler.sendMessage(obtainMessage);
            return;
        }
        this.activity.handler.sendEmptyMessage(1003);
    }
}
