/*
 * Listens to the fortune view's scroll container, ignoring ordinary scroll movement. On each edge
 * change it asks yunShiView to report and check ad exposure.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;

class MainYunShiScrollListener implements ObservableScrollView.ObservableScrollListener {
    final MainYunShiFragment fragment;

    MainYunShiScrollListener(MainYunShiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(View scrollView, int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onEdgeChanged(boolean isEnd, int val) {
        // isEnd and val are not consulted. Reaching either edge triggers both exposure calls
        // whenever the view exists.
        if (fragment.yunShiView != null) {
            fragment.yunShiView.reportPoffAdExposure();
            fragment.yunShiView.checkAdExposure();
        }
    }
}
