/*
 * Reads the tokens stored under ThirdPartyLoginManager.BAIDU_TOKEN_KEY on its own thread. When any
 * exist, it posts a BaiduLoginTask to the activity handler so the login runs there; null tokens do
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.sync;

import java.util.HashMap;

import cn.ralvitor.ecalendar.pad.sync.account.ThirdPartyLoginManager;

class BaiduDataLoader extends Thread {

    final RegistAndLoginActivity activity;

    BaiduDataLoader(RegistAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        HashMap loginData = activity.accountManager.getTokens(ThirdPartyLoginManager.BAIDU_TOKEN_KEY);
        if (loginData != null) {
            activity.handler.post(new BaiduLoginTask(this, loginData));
        }
    }
}
