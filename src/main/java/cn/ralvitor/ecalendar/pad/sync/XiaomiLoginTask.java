/*
 * Completes a login through the XiaomiOAuth library. It waits on the authorization future and, on
 * success, hands the token to TokenSaveTask on the UI thread. It then calls the /user/profile open
 * API with the token's MAC key and algorithm and stores the returned profile text in
 * XiaoMiTokenStore. A failed authorization or a null result shows the cancel toast instead.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.accounts.OperationCanceledException;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.info.XiaoMiTokenStore;

import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;

class XiaomiLoginTask implements Runnable {

    final RegistAndLoginActivity activity;

    final XiaomiOAuthFuture future;

    XiaomiLoginTask(RegistAndLoginActivity activity, XiaomiOAuthFuture future) {
        this.activity = activity;
        this.future = future;
    }

    @Override
    public void run() {
        XiaomiOAuthResults results;

        try {
            results = (XiaomiOAuthResults) future.getResult();
        } catch (IOException | OperationCanceledException | XMAuthericationException e) {
            activity.runOnUiThread(new LoginCancelToast(this));
            return;
        } catch (Throwable e) {
            activity.runOnUiThread(new LoginCancelToast(this));
            throw e;
        }
        if (null != results) {
            // The login is posted before the profile request, so it does not wait for the profile;
            // a failed profile call is only printed and leaves the login in place.
            activity.runOnUiThread(new TokenSaveTask(this, results));
            // 取用户信息后保存
            XiaomiOAuthorize xiaomiOAuthorize = new XiaomiOAuthorize();
            XiaomiOAuthFuture<String> accountUserInfo = xiaomiOAuthorize.callOpenApi(activity.getApplicationContext(),
                    2882303761517136340L, "/user/profile", results.getAccessToken(), results.getMacKey(), results
                            .getMacAlgorithm());
            try {
                String userInfo = accountUserInfo.getResult();
                ViewUtils.log("xiaomi info:" + userInfo);
                XiaoMiTokenStore.getInstance(activity).saveMiliaoNick(userInfo);
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XMAuthericationException e) {
                e.printStackTrace();
            }
        } else {
            activity.runOnUiThread(new LoginCancelToast(this));
        }
    }
}
