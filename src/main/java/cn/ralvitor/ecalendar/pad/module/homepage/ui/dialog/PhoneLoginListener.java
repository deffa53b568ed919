/*
 * Relays events from PhoneLoginView to LoginDialog. An entered phone and code go to loginByCode.
 * An agreement toggle is copied onto passwordView and the dialog's agreed flag, but only once
 * passwordView exists.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui.dialog;

import cn.ralvitor.ecalendar.pad.sync.PhoneLoginView;

class PhoneLoginListener implements PhoneLoginView.LoginListener {
    final LoginDialog owner;

    PhoneLoginListener(LoginDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onCredentialsEntered(String phone, String code) {
        owner.loginByCode(phone, code);
    }

    @Override
    public void onAgreementChanged(boolean agreed) {
        if (owner.passwordView != null) {
            owner.passwordView.setPrivacyChecked(agreed);
            owner.agreed = agreed;
        }
    }
}
