package cn.ralvitor.ecalendar.pad.sync;

/**
 * Forwards the password page's actions to the login screen.
 */
class AccountLoginListener implements LoginView.LoginListener {
    final RegistAndLoginActivity activity;

    AccountLoginListener(RegistAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(String account, String password) {
        activity.loginWithAccount(account, password);
    }

    @Override
    public void onPrivacyChanged(boolean agreed) {
        // The agreement is mirrored to the verify-code page and recorded only once that page exists.
        if (activity.phoneLoginPage != null) {
            activity.phoneLoginPage.setAgreed(agreed);
            activity.agreedToTerms = agreed;
        }
    }
}
