/*
 * Wires the search bar to the fragment. Add opens the data-entry screen, while opening and closing
 * search toggle the top bar and pull-to-refresh.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.search.SearchBarView;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;

class SearchBarListener implements SearchBarView.SearchCallback {
	final NoticeManagerFragment fragment;

	SearchBarListener(NoticeManagerFragment noticeManagerFragment) {
		fragment = noticeManagerFragment;
	}

	@Override
	public void onAddClick() {
		// The add action does nothing while the fragment has no syncCallback.
		if (fragment.syncCallback != null) {
			StatisticsUtil.logEvent("click", -1102L, 22, 0, "-1", "");
			Intent intent = new Intent(fragment.getActivity(), UGCDataAddActivity.class);
            // page_id is passed as -1.
            intent.putExtra("page_id", -1);
			fragment.startActivity(intent);
		}
	}

	@Override
	public void onSearchOpened() {
		// INVISIBLE hides the bar but keeps its layout space.
		fragment.topBar.setVisibility(View.INVISIBLE);

		// Pull-to-refresh stays off until onSearchClosed turns it back on.
		fragment.refreshLayout.setIsCanPullToRefresh(false);

		AnalyticsHelper.sendEvents(ApplicationManager.appContext, "search", "iconClick");
		StatisticsUtil.logEvent("click", -1101L, 22, 0, "", "");
	}

	@Override
	public void onSearchClosed() {
		fragment.topBar.setVisibility(View.VISIBLE);
		fragment.refreshLayout.setIsCanPullToRefresh(true);
	}
}
