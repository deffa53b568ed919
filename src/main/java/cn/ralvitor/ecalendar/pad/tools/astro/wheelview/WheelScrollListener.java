/*
 * Sets isUserScrolling when a scroll enters touch-scroll state, and only then lets scroll events
 * update the centered item. When scrolling returns to idle, it clears the flag and calls
 * onScrollFinished with the current index. Scrolls that never pass through touch-scroll state,
 * such as the posted snap, trigger neither step.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wheelview;

import android.widget.AbsListView;

class WheelScrollListener implements AbsListView.OnScrollListener {

	final WheelListView listView;

	WheelScrollListener(WheelListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (listView.listener == null)
			return;
		if (!listView.isUserScrolling)
			return;
		synchronized (listView.lock) {
			listView.updateCenterItem(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if (listView.listener == null)
			return;
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!listView.isUserScrolling)
				return;
			listView.isUserScrolling = false;
			listView.listener.onScrollFinished(listView, listView.currentIndex);
		} else if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			listView.isUserScrolling = true;
		}
	}
}
