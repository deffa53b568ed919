/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): the Weibo app is never there. */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.share.WbShareCallback;

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    void setLoggerEnable(boolean enable);

    void authorize(Activity activity, WbAuthListener listener);

    void doResultIntent(Intent intent, WbShareCallback callback);

    void shareMessage(WeiboMultiMessage message, boolean clientOnly);
}
