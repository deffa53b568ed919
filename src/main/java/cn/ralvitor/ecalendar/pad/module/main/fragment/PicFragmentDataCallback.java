/*
 * Receives the stages of PicFragment's detail-data request and applies each one to the fragment's
 * list, footer, loading view and pull-to-refresh header. Every stage except onProgress and onStart
 * first checks that the fragment is still added, has an activity and has its pull-refresh view;
 * late results after the view is gone are dropped. onUpdate and onCommit replace detailBean with a
 * fresh first page. onMerge and onAbort append a further page to the existing one. onRetry and
 * onRollback report a network error. The footer is shown only while the latest page says hasNext
 * == 1.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.LifeCycleDetailBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PicFragmentDataCallback implements CallbackHolder.FullCallback {
    final PicFragment fragment;

    PicFragmentDataCallback(PicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(Object source) {
    }

    @Override
    public void onStart() {
        fragment.requesting = false;
    }

    @Override
    public void onCache(Object source) {
        // This guard keeps a callback from touching views or getString after the fragment is
        // detached. The same guard is repeated in each handler below.
        if (!fragment.isAdded() || fragment.getActivity() == null || fragment.mRlPullRefresh == null) {
            return;
        }
        fragment.requesting = false;
        // The header is hidden only if a pull-to-refresh gesture started this load. Otherwise
        // hideHeader is not called.
        if (fragment.mRlPullRefresh.isRefreshing()) {
            fragment.mRlPullRefresh.hideHeader();
        }
    }

    @Override
    public void onRetry(Object source) {
        if (!fragment.isAdded() || fragment.getActivity() == null || fragment.mRlPullRefresh == null) {
            return;
        }
        fragment.requesting = false;
        ViewUtils.showToast(fragment.context, fragment.getString(R.string.net_error));
    }

    @Override
    public void onUpdate(Object source) {
        if (!fragment.isAdded() || fragment.getActivity() == null || fragment.mRlPullRefresh == null) {
            return;
        }
        fragment.requesting = false;
        // The source must be a LifeCycleDetailBean or null. Null leaves the list untouched.
        fragment.detailBean = (LifeCycleDetailBean) source;
        if (fragment.detailBean != null) {
            fragment.refreshList(fragment.detailBean.timeMainBgBeanList);
        }
        if (fragment.mRlPullRefresh.isRefreshing()) {
            fragment.mRlPullRefresh.hideHeader();
        }
    }

    @Override
    public void onMerge(Object source) {
        if (!fragment.isAdded() || fragment.getActivity() == null || fragment.mRlPullRefresh == null) {
            return;
        }
        fragment.requesting = false;
        LifeCycleDetailBean data = (LifeCycleDetailBean) source;
        // A following page is only merged onto an existing first page. If detailBean is null the
        // page is discarded.
        if (fragment.detailBean != null) {
            // The paging fields are taken from the newest page, so the next request continues from
            // it. For example, after page 2 arrives, nowPage becomes 2 and hasNext decides whether
            // page 3 is offered.
            fragment.detailBean.nowPage = data.nowPage;
            fragment.detailBean.hasNext = data.hasNext;
            fragment.detailBean.timestamp = data.timestamp;
            // The new items are appended after the ones already shown, and the whole combined list
            // is handed to refreshList.
            fragment.detailBean.timeMainBgBeanList.addAll(data.timeMainBgBeanList);
            fragment.refreshList(fragment.detailBean.timeMainBgBeanList);
            fragment.footerView.setContentVisibility(fragment.detailBean.hasNext == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCommit(Object source) {
        if (!fragment.isAdded() || fragment.getActivity() == null || fragment.mRlPullRefresh == null) {
            return;
        }
        fragment.requesting = false;
        if (fragment.mRlPullRefresh.isRefreshing()) {
            fragment.mRlPullRefresh.hideHeader();
        }
        // A committed result replaces detailBean outright, dropping any pages merged earlier.
        fragment.detailBean = (LifeCycleDetailBean) source;
        if (fragment.detailBean != null) {
            fragment.refreshList(fragment.detailBean.timeMainBgBeanList);
            fragment.footerView.setContentVisibility(fragment.detailBean.hasNext == 1 ? View.VISIBLE : View.GONE);
            // exposureScheduled makes the delayed exposure report run once, on the first committed
            // result only.
            if (!fragment.exposureScheduled) {
                fragment.exposureScheduled = true;
                fragment.handler.postDelayed(new PicFragmentResultExposureRunnable(this), 500L);
            }
        }
    }

    @Override
    public void onRollback(Object source) {
        if (!fragment.isAdded() || fragment.getActivity() == null || fragment.mRlPullRefresh == null) {
            return;
        }
        fragment.requesting = false;
        ViewUtils.showToast(fragment.context, fragment.getString(R.string.net_error));
        // On failure, content already in the adapter stays visible. The error view appears only
        // when there is nothing to show.
        if (fragment.adapter != null && fragment.adapter.getCount() > 0) {
            fragment.mLvPost.setVisibility(View.VISIBLE);
            fragment.mLoadingView.hideLoading();
        } else {
            fragment.mLoadingView.showError();
            fragment.mLvPost.setVisibility(View.GONE);
        }
        // The footer is hidden so no further page is offered after a failed load.
        fragment.footerView.setContentVisibility(View.GONE);
        if (fragment.mRlPullRefresh.isRefreshing()) {
            fragment.mRlPullRefresh.hideHeader();
        }
    }

    @Override
    public void onAbort(Object source) {
        if (!fragment.isAdded() || fragment.getActivity() == null || fragment.mRlPullRefresh == null) {
            return;
        }
        fragment.requesting = false;
        LifeCycleDetailBean data = (LifeCycleDetailBean) source;
        // With no first page to extend, an aborted page's data is ignored. This is the same as
        // onMerge.
        if (fragment.detailBean == null) {
            return;
        }
        fragment.detailBean.nowPage = data.nowPage;
        fragment.detailBean.hasNext = data.hasNext;
        fragment.detailBean.timestamp = data.timestamp;
        fragment.detailBean.timeMainBgBeanList.addAll(data.timeMainBgBeanList);
        fragment.refreshList(fragment.detailBean.timeMainBgBeanList);
        fragment.footerView.setContentVisibility(fragment.detailBean.hasNext == 1 ? View.VISIBLE : View.GONE);
    }
}
