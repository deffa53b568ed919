/*
 * Drives an auto-advancing banner of ad pages from messages posted to this handler, reading and
 * updating the shared state of the owning BannerAppsView. Message 2 scrolls to the next page, 4
 * reports a page selection, and 3 checks exposure of the current page before reporting it as
 * shown; other codes are ignored. For message 3, the child at currentIndex must be an
 * AdContainerView, or the cast throws.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

class BannerHandler extends Handler {
    final BannerAppsView bannerView;

    BannerHandler(BannerAppsView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == 2) {
            // advance to the next page, wrapping around to the first one
            int index = this.bannerView.currentIndex + 1;
            // Wraps past the last page: with pageCount 3 and currentIndex 2, index 3 exceeds 2 and
            // becomes 0.
            if (index > this.bannerView.pageCount - 1) {
                index = 0;
            }
            this.bannerView.scrollToPage(index, 1);
        } else if (what == 4) {
            if (this.bannerView.indicatorListener != null) {
                // The page position travels in arg2, not arg1, for both listener callbacks.
                this.bannerView.indicatorListener.onPageSelected(msg.arg2);
            }
        } else if (what == 3) {
            ((AdContainerView) this.bannerView
                    .getChildAt(this.bannerView.currentIndex)).getAdLayout()
                    .checkExposure(0, AppConfig.screenHeight);
            if (this.bannerView.indicatorListener != null) {
                this.bannerView.indicatorListener.onPageShown(msg.arg2);
            }
        }
    }
}
