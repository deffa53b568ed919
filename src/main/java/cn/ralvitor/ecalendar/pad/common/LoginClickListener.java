/*
 * On click, starts the login activity from the password lock view's activity with request code
 * 10010. The result comes back to that activity's onActivityResult under that code.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;

class LoginClickListener implements View.OnClickListener {
    final PasswordLockView passwordView;

    LoginClickListener(PasswordLockView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(passwordView.activity, LoginTransActivity.class);
        passwordView.activity.startActivityForResult(it, 10010);
    }
}
