/*
 * Login callback for the homepage whose error and success handlers are both empty, so any login
 * outcome passed to it is ignored.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class HomepageSyncCallback implements AccountManager.LoginCallback {
    final HomepageActivity activity;

    HomepageSyncCallback(HomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onSuccess() {

    }
}
