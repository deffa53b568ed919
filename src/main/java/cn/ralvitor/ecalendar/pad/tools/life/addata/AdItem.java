/*
 * Abstract view of one feed ad, giving its title, text, images, type, and the exposure and click
 * hooks that a card calls, while showNum and showTime let callers track how often and when it was
 * shown. The SDK accessors and forceView return null or false unless a subclass overrides them, as
 * GdtAdItem does for its native ad.
 */
package cn.ralvitor.ecalendar.pad.tools.life.addata;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public abstract class AdItem {

    public int tempAdId = 0;

    /**
     * 记录单个广告曝光了多少次
     */
    public int showNum = 0;

    /**
     * 记录离上次曝光的时间
     */
    public long showTime = 0;

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getImgUrl();

    public abstract String getIconUrl();

    public abstract List<String> getImageArray();

    public abstract String getAdType();

    public abstract boolean isAPP();

    public abstract String getSourceIcon();

    public abstract void onExposured(View view);

    public abstract void onClicked(View view);

    public TTFeedAd getTouTiaoAd() {
        return null;
    }

    public NativeUnifiedADData getGDTMediaAd() {
        return null;
    }

    public boolean forceView() {
        return false;
    }
}
