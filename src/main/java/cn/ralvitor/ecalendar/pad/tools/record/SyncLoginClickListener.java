/*
 * Sends an account analytics event tagged fromSyncLoginClick when login is chosen in the
 * pull-to-refresh login dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;

class SyncLoginClickListener implements LoginNoticeDialog.OnLoginListener {
	/**
	 * Held so that the fragment's activity can be reached through it.
	 */
	final PullRefreshListener owner;

	SyncLoginClickListener(PullRefreshListener pullRefreshListener) {
		owner = pullRefreshListener;
	}

	@Override
	public void onLogin() {
		AnalyticsHelper.sendAccountEvent(owner.fragment.getActivity(), "login", "fromSyncLoginClick");
	}
}
