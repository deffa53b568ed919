/*
 * Tracks whether the owner's list is scrolling and reports when scrolling stops, but only while
 * the owner has scrolling enabled.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final CalendarWidget owner;

    ScrollStateListener(CalendarWidget calendarWidget) {
        this.owner = calendarWidget;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // ignored while a vertical nested scroll is running
        if (!this.owner.scrollEnabled || (this.owner.listView.getNestedScrollAxes() & 2) != 0) {
            return;
        }
        // 0 is SCROLL_STATE_IDLE: message 4 goes to the handler, then the flag is cleared and
        // onScrollEnd runs.
        if (i == 0) {
            this.owner.handler.sendEmptyMessage(4);
            this.owner.isScrolling = false;
            this.owner.onScrollEnd();
            return;
        }
        // Any other state marks the list as scrolling and clears autoScrolling.
        this.owner.isScrolling = true;
        if (this.owner.autoScrolling) {
            this.owner.autoScrolling = false;
        }
    }
}
