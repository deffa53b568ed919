/*
 * Retry handler that the plain bind path sets on the failed footer. It does nothing without a
 * LoadMoreListener, and it calls onRetry before showLoading, which also re-arms the scroll
 * trigger.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.viewholder.wrapper;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LoadMoreAdapter adapter;

    RetryClickListener(LoadMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        //上拉加载出错后，会重试加载，这里改为加载中的状态
        if (adapter.listener != null) {
            adapter.listener.onRetry();
            adapter.showLoading();
        }
    }
}
