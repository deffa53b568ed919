/*
 * Passes edge events from an observable scroll view to the owning almanac day view's two optional
 * ad views so they can re-check exposure. Plain scroll offsets are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.view.View;

import cn.ralvitor.ecalendar.pad.module.main.component.widget.HuangLiPoffAdView;
import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;

/**
 * AlmanacDayView 滚动监听回调
 */
class AlmanacScrollListener implements ObservableScrollView.ObservableScrollListener {

    /** 外部类引用 */
    final AlmanacDayView owner;

    AlmanacScrollListener(AlmanacDayView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChanged(View who, int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onEdgeChanged(boolean isTop, int where) {
        // Either ad view may be absent, so each is null-checked. Every edge change triggers both
        // checks.
        if (owner.poffAdView != null) {
            owner.poffAdView.reportExposure();
        }
        HuangLiPoffAdView huangLiPoffAdView = owner.huangLiPoffAdView;
        if (huangLiPoffAdView != null) {
            huangLiPoffAdView.scheduleExposureCheck();
        }
    }
}
