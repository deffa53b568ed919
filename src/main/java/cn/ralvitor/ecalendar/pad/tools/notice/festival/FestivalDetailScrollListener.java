/*
 * Fades in the title bar background as the list scrolls, and reports exposure once scrolling
 * stops. While the header is within 30 dp of the window top and the first row is visible, the
 * background stays transparent. Past that point, opacity grows with the header's offset over 140
 * dp. It becomes full once the first row leaves the screen.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.widget.AbsListView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class FestivalDetailScrollListener implements AbsListView.OnScrollListener {
    final FestivalDetailWebActivity activity;

    FestivalDetailScrollListener(FestivalDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.headView != null) {
            int[] lct = new int[2];
            activity.headView.getRootView().getLocationInWindow(lct);
            // The absolute value means an offset in either direction counts. For example, a header
            // 70 dp above the top gives 70 / 140 = 0.5, which sets alpha to 127.
            float headY = Math.abs(lct[1]);

            if (headY > ViewUtils.dip2px(activity.activity, 30f) || firstVisibleItem != 0) {
                // The background is reapplied on each qualifying scroll event before its alpha is
                // set. screenMode 1 uses setupBackground instead of the theme color.
                if (activity.screenMode == 1) {
                    activity.setupBackground(activity.titleLayout);
                } else {
                    activity.titleLayout.setBackgroundColor(AppConfig.themeColor);
                }

                float alpha = headY / ViewUtils.dip2px(activity.activity, 140f);
                if (alpha > 1) {
                    alpha = 1f;
                }

                // Once the header row has scrolled out, firstVisibleItem is above 0, so the bar is
                // fully opaque whatever offset was measured.
                if (firstVisibleItem > 0) {
                    alpha = 1f;
                }

                if (activity.titleLayout.getBackground() != null) {
                    activity.titleLayout.getBackground().setAlpha((int) (alpha * 255));
                }
            } else {
                // 处于最初显示状态
                if (activity.titleLayout.getBackground() != null) {
                    activity.titleLayout.getBackground().setAlpha(0);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Exposure is reported only once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.reportExposure();
        }
    }
}
