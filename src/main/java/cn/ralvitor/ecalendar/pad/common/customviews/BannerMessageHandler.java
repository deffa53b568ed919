/*
 * Handles ETBannerView messages. Message 2 moves to the next page and wraps around after the last
 * one. Messages 3 and 4 pass arg2 to the banner listener's onAddView and onRemoveAllViews when a
 * listener is set. Any other code is ignored.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.os.Handler;
import android.os.Message;

class BannerMessageHandler extends Handler {
    final ETBannerView banner;

    BannerMessageHandler(ETBannerView banner) {
        this.banner = banner;
    }

    @Override public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                // move to the next page, wrapping around after the last one
                int cutPosition = banner.currentPosition + 1;
                // With itemCount 5 and currentPosition 4, cutPosition becomes 5, which is more
                // than 4, so it wraps to 0.
                if (cutPosition > banner.itemCount - 1) {
                    cutPosition = 0;
                }
                banner.showPosition(cutPosition);
                break;
            }
            case 4: {
                if (banner.bannerListener != null) banner.bannerListener.onRemoveAllViews(msg.arg2);
                break;
            }
            case 3: {
                if (banner.bannerListener != null) {
                    banner.bannerListener.onAddView(msg.arg2);
                }
                break;
            }
            default:
                break;
        }
    }
}
