/*
 * Responds to banner paging on the owning almanac day view. A page change highlights the matching
 * indicator dot and reports an ad exposure, and a tap opens the ad at that position. It works
 * directly on the owner's ad list, indicator row and banner layout.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.common.customviews.ETBannerView;
import cn.ralvitor.padcalendar.R;

/**
 * AlmanacDayView 通栏广告监听
 */
class AlmanacBannerListener implements ETBannerView.IndicatorListener {

    /** 外部类引用 */
    final AlmanacDayView owner;

    AlmanacBannerListener(AlmanacDayView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions at or past the end of the ad list are ignored, so no dot is updated and no
        // exposure is reported.
        if (owner.adParser != null && position < owner.adParser.adList.size()) {
            // 更新指示点
            for (int i = 0; i < owner.adParser.adList.size(); i++) {
                ImageView img = (ImageView) owner.bannerIndicator.getChildAt(i);
                // If the indicator row has fewer children than there are ads, the method stops
                // here, and the exposure report below is skipped as well.
                if (img == null) {
                    return;
                }
                if (i == position) {
                    img.setImageResource(R.drawable.banner_point_g_sel);
                } else {
                    img.setImageResource(R.drawable.banner_point_g_bg);
                }
            }

            owner.reportBannerAdExposure();
        }
    }

    @Override
    public void onPageClick(int position) {
        if (owner.adParser != null && position < owner.adParser.adList.size()) {
            owner.bannerAdLayout.jumpToAd(owner.adParser.adList.get(position));
        }
    }
}
