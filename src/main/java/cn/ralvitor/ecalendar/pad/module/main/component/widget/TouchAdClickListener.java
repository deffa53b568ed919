/*
 * Relays TTNativeAd interaction callbacks to a MainSlideOutAdView. A creative click reports the
 * click and slides the view out; onAdShow and onAdClicked do nothing.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class TouchAdClickListener implements TTNativeAd.AdInteractionListener {
    final MainSlideOutAdView adView;

    TouchAdClickListener(MainSlideOutAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        adView.reportClick();
        adView.slideOut();
    }

    @Override
    public void onAdShow(TTNativeAd ad) {

    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {

    }
}
