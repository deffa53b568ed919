package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class AccountSyncRunnable implements Runnable {
    final AccountAndDataActivity activity;
    final int type;
    final String firstValue;
    final String secondValue;

    AccountSyncRunnable(AccountAndDataActivity accountAndDataActivity, int i, String str, String str2) {
        activity = accountAndDataActivity;
        type = i;
        firstValue = str;
        secondValue = str2;
    }

    @Override
    public void run() {
        // Passes type and the two values to AccountManager.requestBind in the order they were
        // given.
        AccountManager.requestBind(type, firstValue, secondValue, activity);
    }
}
