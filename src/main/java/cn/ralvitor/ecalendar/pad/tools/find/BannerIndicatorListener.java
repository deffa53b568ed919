/*
 * Keeps a ScrollAdCard's page indicator in step with its banner. On each page change the selected
 * dot takes the theme color and the others grey, and an exposure report is then scheduled.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETBannerView;
import cn.ralvitor.padcalendar.R;

 class BannerIndicatorListener implements ETBannerView.IndicatorListener {
    final ScrollAdCard owner;

    BannerIndicatorListener(ScrollAdCard owner) {
        this.owner = owner;
    }

    @Override
    public void onPageClick(int selectID) {

    }

    @Override
    public void onPageSelected(int selectID) {
        try {
            // The visibility test is part of the loop condition, so a hidden indicator is skipped
            // entirely. The cast assumes every child is a CustomCircleView.
            for (int i = 0; owner.indicatorLayout.getVisibility() == View.VISIBLE && i < owner.indicatorLayout.getChildCount(); i++) {
                CustomCircleView pIV = (CustomCircleView) owner.indicatorLayout.getChildAt(i);

                if (i == selectID) {
                    pIV.setRoundColor(AppConfig.themeColor);
                } else {
                    pIV.setRoundColor(owner.activity.getResources().getColor(R.color.color_BABABA));
                }

            }
            // Removing any pending message 1000 before posting it again collapses rapid swipes
            // into one exposure report, sent 500 ms after the last page change.
            owner.handler.removeMessages(1000);
            owner.handler.sendEmptyMessageDelayed(1000, 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
