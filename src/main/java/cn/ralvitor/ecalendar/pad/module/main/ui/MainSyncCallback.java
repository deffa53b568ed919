/*
 * Login callback for MainActivity. Both handlers are empty, so login success and errors cause no
 * action here.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class MainSyncCallback implements AccountManager.LoginCallback {
    final MainActivity activity;

    MainSyncCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errString) {

    }
}
