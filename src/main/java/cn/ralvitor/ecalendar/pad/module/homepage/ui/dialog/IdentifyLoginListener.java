/*
 * Relays events from the password LoginView to LoginDialog. A login request goes to
 * loginByPassword. A privacy toggle is copied onto identifyView and the dialog's agreed flag, but
 * only once identifyView exists.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui.dialog;

import cn.ralvitor.ecalendar.pad.sync.LoginView;

class IdentifyLoginListener implements LoginView.LoginListener {
    final LoginDialog owner;

    IdentifyLoginListener(LoginDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onLogin(String account, String password) {
        owner.loginByPassword(account, password);
    }

    @Override
    public void onPrivacyChanged(boolean agreed) {
        if (owner.identifyView != null) {
            owner.identifyView.setAgreed(agreed);
            owner.agreed = agreed;
        }
    }
}
