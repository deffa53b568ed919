/*
 * Sends an account analytics event when login is chosen in the pull-to-refresh dialog, using the
 * listing activity itself as the context.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;

class SyncLoginCallback implements LoginNoticeDialog.OnLoginListener
{
    final RefreshListener activity;

    SyncLoginCallback(RefreshListener activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLogin()
    {
        AnalyticsHelper.sendAccountEvent(activity.activity, "login", "fromSyncLoginClick");
    }
}
