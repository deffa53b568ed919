/*
 * Drives the purchase-record screen from the stages of a paged request by writing straight into
 * KnowMyBuyRecordActivity's fields and views. Every stage except onProgress clears
 * activity.isLoading. BuyRecordRefreshListener and BuyRecordScrollListener check that flag before
 * starting another request, so a stage that left it set would block further loading. List changes
 * go through activity.handler messages with codes 1 to 4, carrying a bean or a 0/1 flag, and the
 * handler applies them to the list.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowMyBuyRecordBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class BuyRecordLoadCallback implements CallbackHolder.FullCallback {
    private final KnowMyBuyRecordActivity activity;

    BuyRecordLoadCallback(KnowMyBuyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.isLoading = false;
        if (activity.refreshLayout != null) {
            activity.refreshLayout.hideHeader();
        }
        activity.loadingView.setVisibility(View.GONE);
        // The empty layout shows, without its button, only when no records are held yet; once
        // records exist it is hidden.
        if (activity.buyRecords.size() <= 0) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.emptyButton.setVisibility(View.GONE);
        } else {
            activity.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(Object result) {
        activity.handler.sendEmptyMessage(4);
    }

    @Override
    public void onCache(Object result) {
        activity.isLoading = false;
        if (activity.refreshLayout != null) {
            activity.refreshLayout.hideHeader();
        }
    }

    @Override
    public void onRetry(Object error) {
        activity.isLoading = false;
        activity.bottomLoading.setContentVisibility(View.GONE);
    }

    @Override
    public void onUpdate(Object result) {
        activity.isLoading = false;
        activity.handler.obtainMessage(3, 1).sendToTarget();
    }

    @Override
    public void onMerge(Object result) {
        activity.isLoading = false;
        KnowMyBuyRecordBean bean = (KnowMyBuyRecordBean) result;
        if (bean != null) {
            activity.pageIndex = bean.data.page_index;
            activity.totalPages = bean.data.total_page;
        }

        // The footer stays visible only while more pages remain: page 2 of 5 shows it, page 5 of 5
        // hides it. A null bean keeps the earlier page numbers.
        activity.bottomLoading.setContentVisibility(activity.pageIndex < activity.totalPages ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onCommit(Object result) {
        activity.isLoading = false;
        KnowMyBuyRecordBean bean = (KnowMyBuyRecordBean) result;
        activity.handler.obtainMessage(1, bean).sendToTarget();
    }

    @Override
    public void onRollback(Object error) {
        activity.isLoading = false;
        activity.handler.obtainMessage(3, 0).sendToTarget();
    }

    @Override
    public void onAbort(Object error) {
        activity.isLoading = false;
        KnowMyBuyRecordBean bean = (KnowMyBuyRecordBean) error;
        activity.handler.obtainMessage(2, bean).sendToTarget();
    }
}
