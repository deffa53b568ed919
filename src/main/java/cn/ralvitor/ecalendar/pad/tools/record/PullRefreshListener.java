/*
 * Handles pull-to-refresh on the notice list. Without a stored user id, it hides the refresh
 * header and shows a login dialog, which is created once and kept in the fragment. With a user id,
 * it starts the sync callback if there is one. Every pull also reports an "act-access" refresh
 * event through PeacockManager.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;
import cn.psea.sdk.PeacockManager;

import org.json.JSONException;
import org.json.JSONObject;

class PullRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
	final NoticeManagerFragment fragment;

	PullRefreshListener(NoticeManagerFragment noticeManagerFragment) {
		fragment = noticeManagerFragment;
	}

	@Override
	public void onPullStart() {
	}

	@Override
	public void onRefresh() {
		Context context = fragment.getActivity().getApplicationContext();
		String userId = SyncPrefs.getInstance(context).getUserId();

		if (TextUtils.isEmpty(userId)) {
			// The header is hidden here because no sync will run without a user.
			fragment.refreshLayout.hideHeader();
			// The dialog and its two analytics listeners are built on the first such pull and
			// reused on later ones.
			if (fragment.toolCardView == null) {
				fragment.toolCardView = new LoginNoticeDialog(fragment.getActivity());
				fragment.toolCardView.setLoginListener(new SyncLoginClickListener(this));
				fragment.toolCardView.setCloseListener(new SyncCancelClickListener(this));
			}
			fragment.toolCardView.show();
		} else if (fragment.syncCallback != null) {
			fragment.syncCallback.startSync();
		} else {
			fragment.refreshLayout.hideHeader();
		}

		// This runs in every branch. A JSONException is only printed, so the event may go out with
		// fewer arguments.
		JSONObject args = new JSONObject();
		try {
			args.put("path", "cn.ralvitor.ecalendar.pad.tools.record.NoticeManagerFragment");
			args.put("action", "refresh");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ViewUtils.log("peacock---->args:" + args);
		PeacockManager.getInstance(fragment.getActivity(), AppConfig.peacockKey).onEvent(fragment.getActivity(), "act-access", args);
	}
}
