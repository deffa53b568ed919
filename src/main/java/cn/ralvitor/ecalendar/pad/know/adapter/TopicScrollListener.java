/*
 * Writes the section list's visible range into the owner's firstVisibleItem and lastVisibleItem.
 * Each time scrolling stops, it requests page pageIndex + 1 if the last row is visible, no load is
 * running and totalPage exceeds pageIndex. It then reports exposure on every stop.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.view.View;
import android.widget.AbsListView;

/**
 * 章节列表滚动监听，滚动停止且到达底部时加载下一页
 * 
 */
class TopicScrollListener implements AbsListView.OnScrollListener {
	final KnowTopicDetailFragment owner;

	TopicScrollListener(KnowTopicDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
		owner.firstVisibleItem = firstVisibleItem;
		owner.lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!owner.loading) {
				// With 10 rows and 1 header, lastVisibleItem must reach 11, which happens once
				// position 10, the last row, is visible.
				if (owner.adapter != null && owner.lastVisibleItem >= owner.adapter.getCount() + owner.listView.getHeaderViewsCount() && owner.totalPage > owner.pageIndex) {
					owner.loadingFooter.setContentVisibility(View.VISIBLE);
					// loadPage sets loading, so later stops skip this branch until
					// TopicLoadCallback clears it.
					owner.loadPage(owner.pageIndex + 1);
				}
			}
			owner.reportExposure();
		}
	}

}
