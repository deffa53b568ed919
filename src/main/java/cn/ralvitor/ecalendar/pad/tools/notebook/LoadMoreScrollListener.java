/*
 * Drives paging of the note list. onScroll records the visible window into the fragment, and
 * onScrollStateChanged requests page pageNum + 1 when that window reaches the end of dataList and
 * hasMore is set.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class LoadMoreScrollListener implements OnScrollListener {
    final RecordNoteFragment fragment;

    LoadMoreScrollListener(RecordNoteFragment recordnotefragment) {
        fragment = recordnotefragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.firstVisibleItem = firstVisibleItem;
        fragment.lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // In edit mode no page is loaded and the loading view is hidden.
        if (fragment.isEditMode) {
            fragment.loadingView.setContentVisibility(View.GONE);
            return;
        }
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (fragment.hasMore && fragment.lastVisibleItem >= fragment.dataList.size()) {
                // A fling that has already requested the next page sets loadRequested, so the idle
                // state after it does not request the same page again; the flag is then cleared
                // either way.
                if (!fragment.loadRequested) {
                    fragment.loadPage(fragment.pageNum + 1);
                }
            }
            fragment.loadRequested = false;
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            if (fragment.hasMore && fragment.lastVisibleItem >= fragment.dataList.size()) {
                fragment.loadPage(fragment.pageNum + 1);
                fragment.loadRequested = true;
            }
        }
    }
}
