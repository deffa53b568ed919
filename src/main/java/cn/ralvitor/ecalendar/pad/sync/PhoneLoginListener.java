/*
 * Passes PhoneLoginView's two actions on to RegistAndLoginActivity: entered credentials start a
 * PhoneLoginThread, but only when a network is available. An agreement change is copied to the
 * password page and into the activity's agreedToTerms flag.
 */
package cn.ralvitor.ecalendar.pad.sync;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * Forwards the verify-code page's actions to the login screen.
 */
class PhoneLoginListener implements PhoneLoginView.LoginListener {
    final RegistAndLoginActivity activity;

    PhoneLoginListener(RegistAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCredentialsEntered(String phone, String code) {
        if (!ViewUtils.isNetworkAvailable(activity)) {
            ViewUtils.showToast(activity, R.string.connectServerFailed);
            return;
        }
        new PhoneLoginThread(activity, phone, code).start();
    }

    @Override
    public void onAgreementChanged(boolean agreed) {
        // Before the password page exists, nothing is mirrored and agreedToTerms keeps its
        // previous value.
        if (activity.accountLoginPage != null) {
            activity.accountLoginPage.setPrivacyChecked(agreed);
            activity.agreedToTerms = agreed;
        }
    }
}
