/*
 * Updates the novel list views of ReadCollectHistoryView through the phases of a FullCallback
 * load, reading and writing the fragment's fields directly. onCommit shows the refreshed list, and
 * onUpdate and onRollback show an empty-state message only when no rows are loaded. The page
 * counter is kept in step with NovelScrollListener: a retry steps it back and a commit resets it.
 * onUpdate, onCommit and onRollback each hide the pull-to-refresh header if it is showing.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.os.Handler;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.padcalendar.R;

class NovelLoadCallback implements CallbackHolder.FullCallback {
    
    final ReadCollectHistoryView fragment;
    
    NovelLoadCallback(ReadCollectHistoryView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The flag is cleared when the request starts, not when it completes, so
        // NovelScrollListener's loading check passes again while this request runs.
        fragment.loading = false;
    }

    @Override
    public void onProgress(Object data) {}

    @Override
    public void onCache(Object data) {}

    @Override
    public void onRetry(Object data) {
        fragment.bottomLoading.setContentVisibility(View.GONE);
        // Undoes the pre-increment that NovelScrollListener makes before requesting the next page;
        // for example, page 3 goes back to 2, so the next idle scroll asks for 3 again.
        fragment.page --;        
    }

    @Override
    public void onUpdate(Object data) {
        // Only an empty list shows the empty state, so rows already loaded stay visible.
        if (fragment.listData.items.size() == 0) {
            fragment.loadingView.hide();
            fragment.noDataLayout.setVisibility(View.VISIBLE);
            fragment.noDataText.setText(R.string.no_novel_collect_history);
            fragment.noDataButton.setVisibility(View.GONE);
        }
        if (fragment.pullRefresh.isRefreshing()) {
            fragment.pullRefresh.hideHeader();
        }        
    }

    @Override
    public void onMerge(Object data) {
        fragment.bottomLoading.setContentVisibility(View.GONE);
    }

    @Override
    public void onCommit(Object data) {
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.refreshAdapter();
        fragment.loadingView.hide();
        fragment.noDataLayout.setVisibility(View.GONE);
        // The bottom loader stays visible only while the server's hasMore flag is 1.
        fragment.bottomLoading.setContentVisibility(fragment.listData.hasMore == 1 ? View.VISIBLE : View.GONE);
        // After any commit, the next scroll load asks for page 2, because NovelScrollListener
        // pre-increments this value.
        fragment.page = 1;   
        if (fragment.pullRefresh.isRefreshing()) {
            fragment.pullRefresh.hideHeader();
        }
        // Exposure is reported 500 ms later through NovelLoadExposureRunnable.
        new Handler().postDelayed(new NovelLoadExposureRunnable(this), 500);
    }

    @Override
    public void onRollback(Object data) {
        if (fragment.listData.items.size() == 0) {
            fragment.loadingView.hide();
            fragment.noDataLayout.setVisibility(View.VISIBLE);
            // Uses the same empty-state layout as onUpdate, but with the network error text.
            fragment.noDataText.setText(R.string.net_error);
            fragment.noDataButton.setVisibility(View.GONE);
        }
        if (fragment.pullRefresh.isRefreshing()) {
            fragment.pullRefresh.hideHeader();
        }
    }

    @Override
    public void onAbort(Object data) {
        // Rebinds the adapter and updates the bottom loader, but leaves the page and the refresh
        // header as they are.
        fragment.refreshAdapter();
        fragment.bottomLoading.setContentVisibility(fragment.listData.hasMore == 1 ? View.VISIBLE : View.GONE);        
    }
}
