/*
 * Records the comment list's visible range in the owner's listSize and pendingCount fields. Each
 * time scrolling stops, it may request the next page and then calls refreshComments.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.view.View;
import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {
	final TopicDetailFragment owner;

	CommentScrollListener(TopicDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
		owner.listSize = firstVisibleItem;
		owner.pendingCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!owner.loading) {
				// pendingCount is one past the last visible position. With 20 rows and 1 header it
				// reaches 21 once the last row, position 20, is on screen.
				if (owner.adapter != null && owner.pendingCount >= owner.adapter.getCount() + owner.listView.getHeaderViewsCount() && owner.totalPage > owner.pageIndex) {
					owner.loadingBottom.setContentVisibility(View.VISIBLE);
					owner.loadComments(owner.pageIndex + 1);
				}
			}
			owner.refreshComments();
		}
	}

}
