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
		// Flinging mode is on only during a fling. Idle and touch scrolling turn it off and
		// refresh the rows drawn while it was on.
		if (scrollState == SCROLL_STATE_IDLE) {
			owner.adapter.setFlinging(false);
			owner.adapter.notifyDataSetChanged();
		} else if (scrollState == SCROLL_STATE_FLING) {
			owner.adapter.setFlinging(true);
		} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			owner.adapter.setFlinging(false);
			owner.adapter.notifyDataSetChanged();
		}
	}

	final NoticeListFragment owner;

}
