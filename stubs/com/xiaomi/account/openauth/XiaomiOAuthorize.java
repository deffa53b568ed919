/*
 * Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth, not served). The Xiaomi
 * account app is never there: sign-in answers cancelled, and open-API calls fail without network.
 */
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;

import java.io.IOException;

public class XiaomiOAuthorize {
    private long appId;
    private String redirectUrl;

    public XiaomiOAuthorize setAppId(long appId) {
        this.appId = appId;
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    /**
     * This setter and the next three ignore their argument, whereas the SDK keeps each setting for
     * the authorization it starts.
     */
    public XiaomiOAuthorize setKeepCookies(boolean keepCookies) {
        return this;
    }

    public XiaomiOAuthorize setNoMiui(boolean noMiui) {
        return this;
    }

    public XiaomiOAuthorize setSkipConfirm(boolean skipConfirm) {
        return this;
    }

    public XiaomiOAuthorize setCustomizedAuthorizeActivityClass(Class<? extends Activity> activityClass) {
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        return new XiaomiOAuthFuture<XiaomiOAuthResults>() {
            @Override
            public XiaomiOAuthResults getResult() throws OperationCanceledException {
                throw new OperationCanceledException("Xiaomi account app is not installed (app " + appId + ", " + redirectUrl + ")");
            }
        };
    }

    public XiaomiOAuthFuture<String> callOpenApi(Context context, long clientId, final String path,
            String accessToken, String macKey, String macAlgorithm) {
        return new XiaomiOAuthFuture<String>() {
            @Override
            public String getResult() throws IOException {
                throw new IOException("no network for " + path);
            }
        };
    }
}
