/*
 * Updates the shield-list screen for each outcome of a list request. ShieldListCallback picks the
 * method: onCommit or onAbort when page 1 or a later page returns users, onUpdate or onMerge when
 * they return none, onCache or onRollback when page 1 fails on a refresh or not, onRetry when a
 * later page fails, and onStart last in every case. The activity's loading flag, set on the first
 * filled page-1 result, decides whether a page-1 failure shows an error or keeps the existing
 * content.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.padcalendar.R;

class PrivateMsgShieldCallback implements CallbackHolder.FullCallback {
    final PrivateMsgShieldActivity activity;

    PrivateMsgShieldCallback(PrivateMsgShieldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Despite its name this runs after each response, clearing requesting and closing any open
        // pull-to-refresh header.
        activity.requesting = false;
        if (activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.hideHeader();
        }
    }

    @Override
    public void onCache(Object from) {
        if (!activity.loading) {
            activity.loadingView.showError();
            activity.emptyView.setVisibility(View.GONE);
        }
        // Puts back the page saved by PrivateMsgRefreshListener before it reset to page 1.
        activity.page = activity.maxPage;
    }

    @Override
    public void onRollback(Object from) {
        if (!activity.loading) {
            activity.loadingView.showError();
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.loadingView.showContent();
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRetry(Object from) {
        activity.footerView.setContentVisibility(View.GONE);
    }

    @Override
    public void onProgress(Object from) {

    }

    @Override
    public void onCommit(Object from) {
        activity.loading = true;
        activity.refreshList();
        // A hasMore of 1 shows the load-more footer; any other value hides it.
        if (activity.shieldData.data.hasMore == 1) {
            activity.footerView.setContentVisibility(View.VISIBLE);
        } else {
            activity.footerView.setContentVisibility(View.GONE);
        }
        // A server-supplied desc replaces the default empty-list text.
        if (!TextUtils.isEmpty(activity.shieldData.data.desc)) {
            activity.emptyView.setText(activity.shieldData.data.desc);
        } else {
            activity.emptyView.setText(R.string.not_receive_shield_private_msg);
        }
        activity.loadingView.showContent();
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAbort(Object from) {
        activity.refreshList();
        if (activity.shieldData.data.hasMore == 1) {
            activity.footerView.setContentVisibility(View.VISIBLE);
        } else {
            activity.footerView.setContentVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdate(Object from) {
        if (activity.shieldData.data.list.size() == 0) {
            activity.loadingView.showEmpty();
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.loadingView.showContent();
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        activity.refreshList();
    }

    @Override
    public void onMerge(Object from) {
        activity.footerView.setContentVisibility(View.GONE);
    }
}
