/*
 * Background thread for BindPhoneActivity that posts 100, stores the result of
 * requestThirdPartyLogin (called with 5) in activity.loginResult, then posts 1008 so
 * BindPhoneHandler reads that result.
 */
package cn.ralvitor.ecalendar.pad.sync;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class OAuthBindPhoneThread extends Thread {

    final BindPhoneActivity activity;
    final String phone;
    final String code;

    OAuthBindPhoneThread(BindPhoneActivity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(100);
        activity.loginResult = AccountManager.requestThirdPartyLogin(
                5, activity.openId, activity.token,
                phone, code, activity);
        activity.handler.sendEmptyMessage(1008);
    }
}
