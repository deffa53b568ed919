package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import android.widget.AbsListView;

/**
 * Keeps reachBottom up to date and, when the list comes to rest, asks for the list offset to be
 * updated (message 4). Nothing is done while the window has no focus.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final CalendarCardController owner;

    ListScrollListener(CalendarCardController owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (owner.windowFocused) {
            owner.reachBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (owner.windowFocused && scrollState == SCROLL_STATE_IDLE) {
            owner.uiHandler.sendEmptyMessage(4);
        }
    }
}
