/*
 * LoginNoticeDialog close callback: closing the dialog sends an account "login" analytics event
 * tagged "fromSyncCancelClick" for the fragment's activity, and does nothing else.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;

class MineSyncCancelListener implements LoginNoticeDialog.OnCloseListener {
    final MineFragment fragment;

    MineSyncCancelListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        AnalyticsHelper.sendAccountEvent(fragment.getActivity(), "login", "fromSyncCancelClick");
    }
}
