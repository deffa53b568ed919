/*
 * Maps MainDataPager's pager callbacks onto its outer listener and onto the pager itself. Tab
 * changes become progress updates, page scrolls become title colors, first visibility triggers a
 * refresh, and scroll-to-next asks the pager to advance. An idle scroll state posts message 4,
 * clears loading and checks for a next item. When a scroll ends with the footer inside the list,
 * the enclosing VerticalPagerView's page-change listener receives onPageDragEnd.
 */
package cn.ralvitor.ecalendar.pad;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.ralvitor.ecalendar.pad.common.VerticalPagerView;

class RecyclerScrollListener implements MainDataPager.PagerCallback {
    final MainDataPager pager;

    RecyclerScrollListener(MainDataPager mainDataPager) {
        this.pager = mainDataPager;
    }

    @Override
    public void onTabChanged(int position) {
        if (this.pager.pagerListener != null) {
            this.pager.pagerListener.setProgress(position);
        }
    }

    @Override
    public void onPageScrolled(int page) {
        if (this.pager.pagerListener != null) {
            this.pager.pagerListener.setTitleColor(page);
        }
    }

    @Override
    public void onFirstVisible() {
        if (this.pager.pagerListener != null) {
            this.pager.pagerListener.onRefresh();
        }
    }

    @Override
    public void onScrollToNext(int position) {
        this.pager.scrollToNextItem();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        // 0 is RecyclerView's idle scroll state.
        if (scrollState == 0) {
            this.pager.messageHandler.sendEmptyMessage(4);
            this.pager.loading = false;
            this.pager.scrollToNextIfNeeded();
        }
    }

    @Override
    public void onScrollEnd(int currentPos) {
        // A positive value means the footer is visible with its top below the list's top edge.
        // Both -1 (not visible) and 0 (footer at the very top) skip the drag-end notice.
        if (this.pager.listView.getLastItemLocationOnScreen() > 0) {
            ViewGroup group = this.pager.getRootView();
            if (group != null) {
                ViewParent parent = group.getParent();
                if (parent instanceof VerticalPagerView) {
                    VerticalPagerView.PageChangeListener listener = ((VerticalPagerView) parent).getOnPageChangeListener();
                    if (listener != null) {
                        listener.onPageDragEnd();
                    }
                }
            }
        }
    }
}
