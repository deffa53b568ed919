/*
 * Runs on the UI thread after a successful authorization. It first saves the token's expiry in
 * XiaoMiTokenStore, then logs in with third-party type 6 and the access token, passing an empty
 * uid.
 */
package cn.ralvitor.ecalendar.pad.sync;

import cn.ralvitor.ecalendar.pad.sync.info.XiaoMiTokenStore;

import com.xiaomi.account.openauth.XiaomiOAuthResults;

class TokenSaveTask implements Runnable {

    final XiaomiLoginTask owner;

    final XiaomiOAuthResults results;

    TokenSaveTask(XiaomiLoginTask owner, XiaomiOAuthResults results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run() {
        XiaoMiTokenStore.getInstance(owner.activity).setExpiresIn(results.getExpiresIn());
        owner.activity.loginWithThirdParty(6, results.getAccessToken(), "", owner.activity);
    }
}
