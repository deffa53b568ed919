/*
 * Sends an account analytics event tagged fromSyncCancelClick when the login dialog shown by
 * pull-to-refresh is closed.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;

class SyncCancelClickListener implements LoginNoticeDialog.OnCloseListener {
	/**
	 * Held so that the fragment's activity can be reached through it.
	 */
	final PullRefreshListener owner;

	SyncCancelClickListener(PullRefreshListener pullRefreshListener) {
		owner = pullRefreshListener;
	}

	@Override
	public void onClose() {
		AnalyticsHelper.sendAccountEvent(owner.fragment.getActivity(), "login", "fromSyncCancelClick");
	}
}
