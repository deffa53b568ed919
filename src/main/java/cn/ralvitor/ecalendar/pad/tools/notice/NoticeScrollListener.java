package cn.ralvitor.ecalendar.pad.tools.notice;

import android.widget.AbsListView;

class NoticeScrollListener implements AbsListView.OnScrollListener {
	NoticeScrollListener(NoticeListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll events can arrive before the adapter exists.
		if (owner.adapter == null)
			return;
		// Idle and touch scrolling refresh the rows drawn during a fling. (The adapter has no
		// lighter fling drawing to switch.)
		if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			owner.adapter.notifyDataSetChanged();
		}
	}

	final NoticeListFragment owner;

}
