/*
 * Handles a pull to refresh. For a logged-in user, a request goes to the sync service over its
 * Messenger, with replies routed back to the activity. A logged-out user gets a login dialog, and
 * the header is put away.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;

class RefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener
{
    final UGCDataListActivity activity;

    RefreshListener(UGCDataListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPullStart()
    {
    }

    @Override
    public void onRefresh()
    {
        if (AccountUtil.isLoggedIn(this.activity.appContext))
        {
            // The reply target is replyMessenger, set in ServiceConnectionImpl. Before the service
            // binds, serviceMessenger is null, so the send throws and is caught below.
            Message localMessage = Message.obtain(null, -1, 0, 0);
            localMessage.replyTo = this.activity.replyMessenger;
            try
            {
                this.activity.serviceMessenger.send(localMessage);
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
                // On a failed send the header is hidden, because no reply can come back to end the
                // refresh.
                this.activity.pullToRefreshLayout.hideHeader();
            }
        }
        else
        {
            // The dialog and its two listeners are created once and reused on later pulls.
            if (this.activity.loginDialog == null)
            {
                this.activity.loginDialog = new LoginNoticeDialog(this.activity);
                this.activity.loginDialog.setLoginListener(new SyncLoginCallback(this));
                this.activity.loginDialog.setCloseListener(new SyncCancelCallback(this));
            }
            this.activity.loginDialog.show();
            this.activity.pullToRefreshLayout.hideHeader();
        }
    }
}
