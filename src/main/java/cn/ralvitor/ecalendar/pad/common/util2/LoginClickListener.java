/*
 * Adapts the login callback to the ViewListener interface that the login dialog's custom view
 * takes. Each onViewReady call is forwarded to onLoginClick, and a null callback turns it into a
 * no-op.
 */
package cn.ralvitor.ecalendar.pad.common.util2;

import android.content.Context;
import android.view.View;

import listeners.ViewListener;

final class LoginClickListener implements ViewListener {
    final OneKeyLoginHelper.LoginClickCallback callback;

    LoginClickListener(OneKeyLoginHelper.LoginClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onViewReady(Context context, View view) {
        if (callback != null) {
            callback.onLoginClick();
        }
    }
}
