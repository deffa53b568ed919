/*
 * Turns ReLoginActivity's background results into UI changes. Codes 0 and 1 show and hide the
 * loading view, and 5 handles the password login whose result LoginThread stored in loginResult.
 * Codes 11 and 12 handle the Xiaomi authorization outcome from XiaomiAuthResultRunnable. Every
 * path that closes the screen sets RESULT_OK (-1), and only a confirmed matching account puts a
 * uid extra in the returned intent.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class ReLoginHandler extends Handler {
    final ReLoginActivity activity;

    ReLoginHandler(ReLoginActivity reLoginActivity) {
        this.activity = reLoginActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.activity.loadingView.setText(R.string.pleaseWait);
                this.activity.loadingView.setVisibility(0);
                break;
            case 1:
                this.activity.loadingView.setVisibility(8);
                break;
            case 5:
                this.activity.loadingView.setVisibility(8);
                Intent intent;
                // loginResult must already be set when message 5 arrives; LoginThread stores it
                // before sending.
                if (this.activity.loginResult.status.equals("1000")) {
                    intent = new Intent();
                    // The uid extra is added only when the logged-in uid equals the one the
                    // activity expects; otherwise a not-same toast shows and the result intent has
                    // no uid.
                    if (this.activity.uid.equals(this.activity.loginResult.uid)) {
                        intent.putExtra("uid", this.activity.loginResult.uid);
                    } else {
                        ViewUtils.showToast((Activity) this.activity, this.activity.getString(R.string.relogin_not_same));
                    }
                    this.activity.setResult(-1, intent);
                    this.activity.exitActivity();
                    return;
                } else if (this.activity.loginResult.status.equals("1005")) {
                    this.activity.passwordEdit.setText("");
                    this.activity.passwordEdit.requestFocus();
                    ViewUtils.showToast((Context) this.activity, R.string.login_userName_or_pwd_err);
                    return;
                } else if (!TextUtils.isEmpty(this.activity.loginResult.desc)) {
                    ViewUtils.showToast((Activity) this.activity, this.activity.loginResult.desc);
                    return;
                } else {
                    return;
                }
            // The Xiaomi expiry did not match: a toast shows, then the screen closes with
            // RESULT_OK but no uid.
            case 11:
                this.activity.loadingView.setVisibility(8);
                Intent intent2 = new Intent();
                ViewUtils.showToast((Activity) this.activity, this.activity.getString(R.string.relogin_not_same));
                this.activity.setResult(-1, intent2);
                this.activity.exitActivity();
                return;
            // The Xiaomi expiry matched: the screen closes and returns the activity's own uid.
            case 12:
                this.activity.loadingView.setVisibility(8);
                Intent intent3 = new Intent();
                intent3.putExtra("uid", this.activity.uid);
                this.activity.setResult(-1, intent3);
                this.activity.exitActivity();
                return;
            default:
                return;
        }
    }
}
