/*
 * Waits for a Xiaomi OAuth future on behalf of ReLoginActivity and routes the outcome. Any failure
 * or a null result shows the cancel toast on the UI thread. A result sends 12 when its expiresIn
 * equals the activity's stored expiresIn, and 11 otherwise. ReLoginHandler turns these messages
 * into returning the uid or showing a not-same toast.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.accounts.OperationCanceledException;
import android.text.TextUtils;

import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;

import java.io.IOException;

class XiaomiAuthResultRunnable implements Runnable {
    final ReLoginActivity activity;
    final XiaomiOAuthFuture future;

    XiaomiAuthResultRunnable(ReLoginActivity reLoginActivity, XiaomiOAuthFuture xiaomiOAuthFuture) {
        this.activity = reLoginActivity;
        this.future = xiaomiOAuthFuture;
    }

    @Override
    public void run() {
        XiaomiOAuthResults xiaomiOAuthResults;
        try {
            // getResult runs on whatever thread runs this runnable, so toasts are posted through
            // runOnUiThread instead of being shown directly.
            xiaomiOAuthResults = (XiaomiOAuthResults) this.future.getResult();
        } catch (IOException e1) {
            this.activity.runOnUiThread(new CancelLoginToastRunnable(this));
            return;
        } catch (OperationCanceledException e2) {
            this.activity.runOnUiThread(new CancelLoginToastRunnable(this));
            return;
        } catch (XMAuthericationException e3) {
            this.activity.runOnUiThread(new CancelLoginToastRunnable(this));
            return;
        } catch (Throwable throwable) {
            // Unexpected throwables still show the toast but are then rethrown.
            this.activity.runOnUiThread(new CancelLoginToastRunnable(this));
            throw throwable;
        }
        if (xiaomiOAuthResults != null) {
            // TextUtils.equals treats two nulls as equal, so a missing value on both sides still
            // counts as a match and sends 12.
            if (TextUtils.equals(this.activity.expiresIn, xiaomiOAuthResults.getExpiresIn())) {
                this.activity.handler.sendEmptyMessage(12);
                return;
            }
            this.activity.handler.sendEmptyMessage(11);
            return;
        }
        this.activity.runOnUiThread(new CancelLoginToastRunnable(this));
    }
}
