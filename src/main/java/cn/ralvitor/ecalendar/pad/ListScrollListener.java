/*
 * Tracks scrolling of the pager's list view, but only while the pager's window has focus. Each
 * scroll updates the pager's scroll state. On becoming idle it posts message 4, clears loading and
 * lets the pager move to the next item if needed.
 */
package cn.ralvitor.ecalendar.pad;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final MainDataPager pager;

    ListScrollListener(MainDataPager mainDataPager) {
        this.pager = mainDataPager;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.pager.hasWindowFocus) {
            this.pager.updateScrollState(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.pager.hasWindowFocus) {
            // Bit 2 is the vertical nested scroll axis. While a vertical nested scroll is in
            // progress, the list's own state changes are ignored.
            if ((this.pager.listView.getNestedScrollAxes() & 2) == 0) {
                // 0 is SCROLL_STATE_IDLE. Any other state marks the pager as loading and clears
                // ignoreScroll.
                if (scrollState == 0) {
                    this.pager.messageHandler.sendEmptyMessage(4);
                    this.pager.loading = false;
                    this.pager.scrollToNextIfNeeded();
                    return;
                }
                this.pager.loading = true;
                if (this.pager.ignoreScroll) {
                    this.pager.ignoreScroll = false;
                }
            }
        }
    }
}
