/*
 * Forwards native ad SDK events to a MainSlideOutAdView. A click reports it and slides the view
 * out, while error, exposure and status events are ignored.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

class NativeAdClickListener implements NativeADEventListener {
    final MainSlideOutAdView adView;

    NativeAdClickListener(MainSlideOutAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onADClicked() {
        adView.reportClick();
        adView.slideOut();
    }

    @Override
    public void onADError(AdError adError) {

    }

    @Override
    public void onADExposed() {

    }

    @Override
    public void onADStatusChanged() {

    }
}
