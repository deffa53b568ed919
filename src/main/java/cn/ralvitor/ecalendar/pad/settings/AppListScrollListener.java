/*
 * Tracks the last visible row while the list scrolls, and when scrolling stops it reports exposure
 * and loads the next page if the end has been reached.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.AbsListView;

class AppListScrollListener implements AbsListView.OnScrollListener {
	final AppsRecommendView host;
	
	AppListScrollListener(AppsRecommendView v) {
		this.host = v;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This is the index of the last visible row. For example, first 10 with 5 visible gives
		// 14.
		host.lastPosition = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			host.reportExposure(host.listView);		
			// Loading happens only when that index reaches the adapter count, no refresh is
			// pending and bannerIndex is below bannerMode. It then requests bannerIndex + 1.
			if (host.adapter != null && host.lastPosition>=host.adapter.getCount()
					&& !host.pendingRefresh 
					&& host.bannerIndex  < host.bannerMode) {
				host.loadItems(host.bannerIndex + 1);
			}
		}
	}
}
