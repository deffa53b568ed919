/*
 * Relays the stages of an article-list request back to KnowArtsListActivity. Each stage except
 * onProgress clears loadingInProgress, so the scroll and refresh listeners can start another load.
 * Stages that carry list data or a result code are posted to the activity's handler: 1 and 2 with
 * the bean, 3 with a boxed flag, 4 with nothing. The list itself is therefore updated in the
 * handler, while the other stages touch the pull header, empty layout and footer directly. onMerge
 * keeps currentPage and totalPage in step with the response, and the scroll listener compares
 * these before it loads the next page.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsListBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

// 加载文章列表的请求回调
class ArtsListRequestListener implements CallbackHolder.FullCallback {

    final KnowArtsListActivity activity;

    ArtsListRequestListener(KnowArtsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingInProgress = false;
        if (activity.pullRefreshLayout != null) {
            activity.pullRefreshLayout.hideHeader();
        }
        // The empty layout shows only while the backing list has no items, e.g. size 0 shows it
        // and size 1 hides it.
        if (activity.articles.size() <= 0) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            activity.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(Object requestData) {
        activity.handler.sendEmptyMessage(4);
    }

    @Override
    public void onCache(Object requestData) {
        activity.loadingInProgress = false;
        if (activity.pullRefreshLayout != null) {
            activity.pullRefreshLayout.hideHeader();
        }
    }

    @Override
    public void onRetry(Object requestData) {
        activity.loadingInProgress = false;
        activity.bottomLoading.setContentVisibility(View.GONE);
    }

    @Override
    public void onUpdate(Object requestData) {
        activity.loadingInProgress = false;
        // Update and rollback share message 3, and the boxed 1 or 0 object tells them apart.
        activity.handler.obtainMessage(3, 1).sendToTarget();
    }

    @Override
    public void onMerge(Object requestData) {
        activity.loadingInProgress = false;
        KnowArtsListBean bean = (KnowArtsListBean) requestData;
        if (bean != null) {
            activity.currentPage = bean.data.page_index;
            activity.totalPage = bean.data.total_page;
        }
        // The footer stays visible only while pages remain, e.g. page_index 2 of total_page 5
        // shows it and 5 of 5 hides it. With a null bean, the previous counts decide.
        activity.bottomLoading.setContentVisibility(activity.currentPage >= activity.totalPage ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCommit(Object requestData) {
        activity.loadingInProgress = false;
        KnowArtsListBean bean = (KnowArtsListBean) requestData;
        // The bean, possibly null, goes to the handler as message 1, while abort sends its bean as
        // message 2.
        activity.handler.obtainMessage(1, bean).sendToTarget();
    }

    @Override
    public void onRollback(Object requestData) {
        activity.loadingInProgress = false;
        activity.handler.obtainMessage(3, 0).sendToTarget();
    }

    @Override
    public void onAbort(Object requestData) {
        activity.loadingInProgress = false;
        KnowArtsListBean bean = (KnowArtsListBean) requestData;
        activity.handler.obtainMessage(2, bean).sendToTarget();
    }
}
