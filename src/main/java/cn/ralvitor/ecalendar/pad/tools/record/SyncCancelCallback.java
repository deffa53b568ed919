/*
 * Sends an account analytics event when the login dialog from a pull to refresh is closed. Its
 * activity field is the RefreshListener, whose own activity gives the context.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;

class SyncCancelCallback implements LoginNoticeDialog.OnCloseListener
{
    final RefreshListener activity;

    SyncCancelCallback(RefreshListener activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClose()
    {
        AnalyticsHelper.sendAccountEvent(activity.activity.getApplicationContext(), "login", "fromSyncCancelClick");
    }
}
