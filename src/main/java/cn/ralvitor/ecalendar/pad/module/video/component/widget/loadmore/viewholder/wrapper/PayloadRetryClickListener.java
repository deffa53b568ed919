/*
 * Click listener that the payload bind path sets on the failed footer. When a LoadMoreListener is
 * set, it calls onRetry and then switches the footer back to loading.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.viewholder.wrapper;

import android.view.View;

class PayloadRetryClickListener implements View.OnClickListener {
    final LoadMoreAdapter adapter;

    PayloadRetryClickListener(LoadMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onRetry();
            adapter.showLoading();
        }
    }
}
