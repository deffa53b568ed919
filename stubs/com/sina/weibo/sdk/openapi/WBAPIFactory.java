/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): the Weibo app is never there. */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public final class WBAPIFactory {
    public static final int ERROR_APP_ABSENT = -1;

    /** An API whose shares answer, to the registering screen, that the Weibo app is absent. */
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private Context registered = context;
            private boolean logEnabled;

            @Override
            public void registerApp(Context ctx, AuthInfo authInfo) {
                registered = ctx;
                if (logEnabled) {
                    Log.d("WBAPI", "registered " + authInfo.getAppKey());
                }
            }

            @Override
            public void setLoggerEnable(boolean enable) {
                logEnabled = enable;
            }

            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                listener.onError(new UiError(ERROR_APP_ABSENT, "Weibo is not installed", ""));
            }

            /** No share was handed to Weibo, so no intent carries its result. */
            @Override
            public void doResultIntent(Intent intent, WbShareCallback callback) {
                if (logEnabled) {
                    Log.d("WBAPI", "no Weibo result in " + intent);
                }
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                if (registered instanceof WbShareCallback) {
                    ((WbShareCallback) registered).onError(new UiError(ERROR_APP_ABSENT, "Weibo is not installed", ""));
                }
            }
        };
    }
}
