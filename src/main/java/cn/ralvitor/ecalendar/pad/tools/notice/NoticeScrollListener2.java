/*
 * Tells the adapter whether the list is flinging. Reaching idle or touch scrolling clears the flag
 * and redraws, so rows bound during a fling are bound again with the flag cleared. Starting a
 * fling sets the flag without a redraw.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.widget.AbsListView;

class NoticeScrollListener2 implements AbsListView.OnScrollListener {
	private final NoticeListFragment2 owner;

	NoticeScrollListener2(NoticeListFragment2 fragment) {
		owner = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll events can arrive before the fragment has an adapter.
		if (owner.adapter == null) {
			return;
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			owner.adapter.setFlinging(false);
			owner.adapter.notifyDataSetChanged();
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			owner.adapter.setFlinging(true);
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			owner.adapter.setFlinging(false);
			owner.adapter.notifyDataSetChanged();
		}
	}
}
