/*
 * Handles page clicks and page changes for an AlmanacBannerCard's banner, reading the card's
 * bannerAds, indicatorLayout and adLayout directly. A click opens the ad at that position. A page
 * change restyles the indicator dots, points the ad layout's stats at the new ad and refreshes the
 * card.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.customviews.ETBannerView;
import cn.ralvitor.padcalendar.R;

class BannerListener implements ETBannerView.IndicatorListener {
    final AlmanacBannerCard owner;

    BannerListener(AlmanacBannerCard owner) {
        this.owner = owner;
    }

    @Override
    public void onPageClick(int position) {
        // A null list or a position past its end is ignored.
        if (owner.bannerAds != null && position < owner.bannerAds.size()) {
            owner.adLayout.jumpToAd((AdDexBean) owner.bannerAds.get(position));
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (owner.bannerAds == null) {
            return;
        }
        int count = owner.bannerAds.size();
        if (position >= count) {
            return;
        }
        // Expects one indicator ImageView per ad at the same index. If a child is missing, the
        // method returns early and skips the stats update and the refresh.
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) owner.indicatorLayout.getChildAt(i);
            if (imageView == null) {
                return;
            }
            if (i == position) {
                imageView.setImageResource(R.drawable.banner_point_g_sel);
            } else {
                imageView.setImageResource(R.drawable.banner_point_g_bg);
            }
        }
        owner.adLayout.setTongjiInfo(((AdDexBean) owner.bannerAds.get(position)).adId, 4, ((AdDexBean) owner.bannerAds.get(position)).statsExtra);
        // The position string is 1-based: page 0 gives "-1.5.1".
        owner.adLayout.setPosInfo("", "-1.5." + (position + 1), "");
        owner.refresh();
    }
}
