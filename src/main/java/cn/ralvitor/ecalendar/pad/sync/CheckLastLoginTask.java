package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;
import android.text.TextUtils;

/**
 * Reads the account and login type of the last sign-in and, when both are stored, asks the
 * screen (message 1009: arg1 type, obj account) to offer that login again.
 */
class CheckLastLoginTask extends Thread {
    final RegistAndLoginActivity activity;

    CheckLastLoginTask(RegistAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SyncPrefs prefs = SyncPrefs.getInstance(activity);
        String account = prefs.getSessionKey();
        String type = prefs.getServerKey();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(type)) {
            return;
        }
        Message msg = activity.handler.obtainMessage(1009);
        msg.arg1 = Integer.parseInt(type);
        msg.obj = account;
        activity.handler.sendMessage(msg);
    }
}
