package cn.ralvitor.ecalendar.pad.sync;

import android.view.View;

/**
 * Signs in again the way the last login did: the app's own account (type 0) fills the password
 * page, a provider type clicks the slot that holds it.
 */
class LastLoginConfirmListener implements View.OnClickListener {
    final RegistAndLoginActivity activity;
    final int loginType;
    final String account;

    LastLoginConfirmListener(RegistAndLoginActivity activity, int loginType, String account) {
        this.activity = activity;
        this.loginType = loginType;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        if (loginType == 0) {
            activity.showRegisterPage();
            if (activity.accountLoginPage != null) {
                activity.accountLoginPage.setAccount(account, true);
            }
            return;
        }
        for (int i = 0; i < activity.loginIconOrder.length; i++) {
            if (activity.loginIconOrder[i] == loginType) {
                activity.onClick(activity.loginLayouts[i]);
                return;
            }
        }
    }
}
