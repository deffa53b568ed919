/*
 * Scroll listener a LoadMoreAdapter installs on its RecyclerView. When the base class triggers, it
 * switches the footer to loading and calls the adapter's LoadMoreListener, but only when a
 * listener is set, the footer is shown and the footer is not in its no-more state.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.viewholder.wrapper;

import cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.LoadMoreScrollListener;

class AutoLoadScrollListener extends LoadMoreScrollListener {
    final LoadMoreAdapter adapter;

    AutoLoadScrollListener(LoadMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadMore() {
        if (adapter.listener != null && adapter.showFooter && adapter.footerViewType != LoadMoreAdapter.FOOTER_VIEW_TYPE_NO_MORE) {
            // showLoading also calls disableLoadMore, which re-arms the base listener so the next
            // time the list end is reached fires again.
            adapter.showLoading();
            adapter.listener.onLoadMore();
        }
    }
}
