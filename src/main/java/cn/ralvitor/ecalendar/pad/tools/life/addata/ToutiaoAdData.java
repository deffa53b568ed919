/*
 * Adapts one TTFeedAd to the AdItem getters the feed cards use. Values are read from the SDK
 * object on each call and nothing is cached here. The type name, source icon and empty exposure
 * and click hooks are fixed.
 */
package cn.ralvitor.ecalendar.pad.tools.life.addata;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a Pangle (toutiao) feed ad. Its exposure and clicks are reported by the SDK itself once the
 * view is registered, so onExposured and onClicked have nothing to add.
 */
public class ToutiaoAdData extends AdItem {

    private final TTFeedAd ad;

    public ToutiaoAdData(TTFeedAd ad) {
        this.ad = ad;
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDesc() {
        return ad.getDescription();
    }

    /** The first picture, else the video cover, else "". */
    @Override
    public String getImgUrl() {
        // Builds a fresh url list on each call just to take its first entry.
        List<String> images = getImageArray();
        if (!images.isEmpty()) {
            return images.get(0);
        }
        TTImage cover = ad.getVideoCoverImage();
        // A null cover, or a cover without a url, gives "".
        return cover != null && cover.getImageUrl() != null ? cover.getImageUrl() : "";
    }

    @Override
    public String getIconUrl() {
        return ad.getIcon() != null ? ad.getIcon().getImageUrl() : "";
    }

    @Override
    public List<String> getImageArray() {
        ArrayList<String> urls = new ArrayList<>();
        // Null images and images without a url are skipped, so the result is never null but may be
        // shorter than the SDK list.
        if (ad.getImageList() != null) {
            for (TTImage image : ad.getImageList()) {
                if (image != null && image.getImageUrl() != null) {
                    urls.add(image.getImageUrl());
                }
            }
        }
        return urls;
    }

    @Override
    public String getAdType() {
        return "toutiao";
    }

    @Override
    public boolean isAPP() {
        // True only when the SDK reports interaction type 4.
        return ad.getInteractionType() == 4;
    }

    @Override
    public String getSourceIcon() {
        return "";
    }

    @Override
    public void onExposured(View view) {
    }

    @Override
    public void onClicked(View view) {
    }

    @Override
    public TTFeedAd getTouTiaoAd() {
        // Exposes the wrapped SDK object, which callers need to register the view with the SDK.
        return ad;
    }
}
