/*
 * Holds a bind type, access token and uid fixed at construction. When run, it passes them with the
 * activity to AccountManager.requestBind, on whichever thread executes it.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class AccountSyncRunnable implements Runnable {
    final AccountAndDataActivity activity;
    final int type;
    final String firstValue;
    final String secondValue;

    AccountSyncRunnable(AccountAndDataActivity owner, int bindType, String accessToken, String uid) {
        activity = owner;
        type = bindType;
        firstValue = accessToken;
        secondValue = uid;
    }

    @Override
    public void run() {
        AccountManager.requestBind(type, firstValue, secondValue, activity);
    }
}
