/*
 * LoginNoticeDialog login callback: when the user chooses to log in, it sends an account "login"
 * analytics event tagged "fromSyncLoginClick" for the fragment's activity.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;

class MineLoginClickListener implements LoginNoticeDialog.OnLoginListener {
    final MineFragment fragment;

    MineLoginClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogin() {
        AnalyticsHelper.sendAccountEvent(fragment.getActivity(), "login", "fromSyncLoginClick");
    }
}
