/*
 * Relays the stages of a comment-page request to KnowClassDetailActivity. Each stage except
 * onProgress and onCache clears commentsLoading, which the detail scroll listener checks before it
 * asks for the next page. Data and result stages go to uiHandler as messages: 3 with the bean, 4
 * with a boxed flag, 5 with the bean. onMerge updates the page counters and the footer directly.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

// 加载评论列表的请求回调
class ClassDetailCommentListener implements CallbackHolder.FullCallback {

    final KnowClassDetailActivity activity;

    ClassDetailCommentListener(KnowClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.commentsLoading = false;
    }

    @Override
    public void onProgress(Object requestData) {
    }

    @Override
    public void onCache(Object requestData) {
    }

    @Override
    public void onRetry(Object requestData) {
        activity.commentsLoading = false;
        activity.footerLoading.setContentVisibility(View.GONE);
    }

    @Override
    public void onUpdate(Object requestData) {
        activity.commentsLoading = false;
        // Update and rollback share message 4, and the boxed 1 or 0 object tells them apart.
        activity.uiHandler.obtainMessage(4, 1).sendToTarget();
    }

    @Override
    public void onMerge(Object requestData) {
        activity.commentsLoading = false;
        KnowCommentResultBean bean = (KnowCommentResultBean) requestData;
        if (bean != null) {
            activity.totalPages = bean.data.total_page;
            activity.currentPage = bean.data.page_index;
            // The footer stays visible while pages remain, e.g. total 3 at page 1 shows it and
            // total 3 at page 3 hides it. With a null bean, the counters and footer are left as
            // they were.
            activity.footerLoading.setContentVisibility(activity.totalPages <= activity.currentPage ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCommit(Object requestData) {
        activity.commentsLoading = false;
        KnowCommentResultBean bean = (KnowCommentResultBean) requestData;
        activity.uiHandler.obtainMessage(3, bean).sendToTarget();
    }

    @Override
    public void onRollback(Object requestData) {
        activity.commentsLoading = false;
        activity.uiHandler.obtainMessage(4, 0).sendToTarget();
    }

    @Override
    public void onAbort(Object requestData) {
        activity.commentsLoading = false;
        KnowCommentResultBean bean = (KnowCommentResultBean) requestData;
        activity.uiHandler.obtainMessage(5, bean).sendToTarget();
    }
}
