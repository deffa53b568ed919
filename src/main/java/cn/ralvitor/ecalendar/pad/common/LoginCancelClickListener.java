/*
 * A click listener that holds the password lock view but does nothing when clicked.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.View;

class LoginCancelClickListener implements View.OnClickListener {
    final PasswordLockView passwordView;

    LoginCancelClickListener(PasswordLockView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void onClick(View v) {
    }
}
