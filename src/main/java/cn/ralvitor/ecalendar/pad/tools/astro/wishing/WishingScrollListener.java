package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.widget.AbsListView;

/**
 * Mirrors the scroll state into the host WishListView and asks for the next page when scrolling
 * stops at the end.
 */
class WishingScrollListener implements AbsListView.OnScrollListener {

    final WishListView host;

    WishingScrollListener(WishListView wishListView) {
        host = wishListView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        host.scrollPosition = firstVisibleItem;
        // One past the last visible row: first 15 with 5 visible gives 20.
        host.index = firstVisibleItem + visibleItemCount;
        if (host.listener != null) {
            // Back-to-top appears once the first visible row index is 6 or more.
            if (host.scrollPosition > 5) {
                host.listener.onTopStateChanged(true);
            } else {
                host.listener.onTopStateChanged(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // With 20 items, an index of 20 means the last row is showing, so page pageIndex + 1
            // is requested.
            if (host.page != null && host.index >= host.page.wishes.size()) {
                if (host.listener != null) {
                    host.listener.onPositionChanged(host.page.pageIndex + 1);
                }
            }
            // loading stays true while scrolling and is cleared before the exposure report.
            host.loading = false;
            host.reportExposure();
        } else {
            host.loading = true;
        }
    }
}
