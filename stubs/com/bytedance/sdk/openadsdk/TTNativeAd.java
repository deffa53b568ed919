/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): no ad server, so no ad ever loads. */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

public interface TTNativeAd {
    String getTitle();

    String getDescription();

    String getButtonText();

    int getImageMode();
    /** 4 = the ad downloads an app. */
    int getInteractionType();

    View getAdView();

    TTImage getIcon();

    java.util.List<TTImage> getImageList();

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
