/*
 * Stores the first visible row on the owner as the list scrolls. When scrolling stops with the
 * last row showing, the spacer footer visible and no read running, it queues message 1, which the
 * handler turns into loadMore after 100 ms. Any other scroll state cancels a pending message 1, so
 * only a list at rest loads more.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.view.View;
import android.widget.AbsListView;

class RecordListScrollListener implements AbsListView.OnScrollListener {
    final RecordListController owner;

    RecordListScrollListener(RecordListController owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		owner.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				&& owner.requestLoader != null
				&& !owner.requestLoader.isReading()) {
			if (owner.adapter != null && owner.firstVisibleItem != 0  // 滚动到顶部之后，继续滚动，不触发load more
					&& owner.footerSpacer.getVisibility() == View.VISIBLE
					&& view.getLastVisiblePosition() == (view.getCount() - 1)
					&& !owner.requestLoader.isReading()) {
				owner.handler.sendEmptyMessageDelayed(1, 100);
			}
		} else {
			owner.handler.removeMessages(1);
		}
	}
}
