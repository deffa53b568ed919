/*
 * Copies the privacy checkbox state into LoginView.agreed, refreshes the login button, and passes
 * the new value to the listener when one is set.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.widget.CompoundButton;

class LoginPrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {

  final LoginView loginView;

  LoginPrivacyCheckListener(LoginView loginView) {
    this.loginView = loginView;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    loginView.agreed = b;
    loginView.updateLoginButton();
    if (loginView.listener != null) {
      loginView.listener.onPrivacyChanged(b);
    }
  }
}
