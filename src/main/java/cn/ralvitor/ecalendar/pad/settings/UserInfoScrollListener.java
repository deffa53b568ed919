/*
 * Allows pull-to-refresh only while the scroll view sits at its top.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;

class UserInfoScrollListener implements ObservableScrollView.ObservableScrollListener {
    final UserInfoSettingsActivity activity;

    UserInfoScrollListener(UserInfoSettingsActivity userInfoSettingsActivity) {
        this.activity = userInfoSettingsActivity;
    }

    /**
     * Any positive t switches refresh off, and t of 0 or less switches it on. The flag check means
     * the layout is told only when the state changes: scrolling 0 to 40 to 80 calls
     * setIsCanPullToRefresh once, at 40.
     */
    @Override
    public void onScrollChanged(View scrollView, int l, int t, int oldl, int oldt) {
        if (t > 0) {
            if (this.activity.canPullToRefresh) {
                this.activity.canPullToRefresh = false;
                this.activity.pullRefreshLayout.setIsCanPullToRefresh(this.activity.canPullToRefresh);
            }
        } else if (!this.activity.canPullToRefresh) {
            this.activity.canPullToRefresh = true;
            this.activity.pullRefreshLayout.setIsCanPullToRefresh(this.activity.canPullToRefresh);
        }
    }

    @Override
    public void onEdgeChanged(boolean isTop, int offset) {
    }
}
