/*
 * Loads one feed ad by trying a list of ad sources in order, each naming an sdk type and an ad id.
 * loadAds builds the list from the primary and backup entries of an AdDexBean, adds a toutiao
 * source when none was flagged, and starts loadNextAd. The per-sdk listeners call removeFailedAd
 * on failure, which drops that source and tries the next; a loaded ad goes to the AdCallback, and
 * onFailed fires once the list is empty. A static instance is shared within one activity.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import android.app.Activity;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.ad.kuaima.KmNativeAd;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.padcalendar.R;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.ads.nativ.NativeUnifiedAD;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    /**
     * Sources still to try; the head is the one being loaded.
     */
    private List<AdSource> adItems;

    private Activity activity;

    /**
     * Package-visible so the listeners in this package can report results; it may be null.
     */
    AdCallback callback;

    public interface AdCallback {
        /**
         * 广告真正加载失败，只有当所有广告都最终失败时才回调这个接口
         */
        void onFailed(String adId, String error);

        /**
         * 广告加载成功，并获取了数据
         */
        void onAdLoaded(AdItem adItem);
    }

    private static AdLoader instance;

    public AdLoader(Activity mContext) {
        activity = mContext;
    }

    /** The loader shared by the cards of one activity. */
    public static AdLoader getInstance(Activity activity) {
        // A different activity replaces the instance, so a callback set on the old one is not
        // carried over.
        if (instance == null || instance.activity != activity) {
            instance = new AdLoader(activity);
        }
        return instance;
    }

    /** Drops the shared loader, so that it holds on to no activity. */
    public static void clear() {
        instance = null;
    }

    private void loadKuaimaAd(final AdSource source) {
        KmNativeAd kmNativeAd = new KmNativeAd(activity, source.sourceType, source.sourceId, new KmFeedListener(this, source));
        kmNativeAd.loadAd();
    }

    private void loadToutiaoAd(final AdSource source) {
        TTAdNative mTTAdNative = AdSdkManager.getAdManager().createAdNative(activity);

        // Asks toutiao for one ad, with deep links allowed and images of 690 by 388.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(source.sourceId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(1)
                .build();

        mTTAdNative.loadFeedAd(adSlot, new FeedAdLoadListener(this, source));
    }

    /**
     * Removes the failed source and moves on; once no source is left, loadNextAd reports failure.
     * Exceptions are logged, not rethrown.
     */
    final void removeFailedAd(AdSource source) {
        try {
            if (null != adItems && !adItems.isEmpty()) {
                this.adItems.remove(source);
            }
            loadNextAd();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void loadAds(AdDexBean bean) {
        if (bean == null) {
            if (callback != null) {
                callback.onFailed("", "");
            }
            return;
        }
        Logger.debug( "Feed :\ntargetAdId=" + bean.adId + "\ntargetSdk=" + bean.sdkType + "\nbackupAdId=" + bean.backupAdId
                        + "\nbackupSdk=" + bean.backupSdk);

        // Order sets priority: primary first, backup second, then the fixed toutiao source. A pair
        // with a blank sdk or id is skipped, so with both blank only the fixed source is tried.
        adItems = new ArrayList<>();
        boolean hasToutiao = false;
        if (!StringUtils.isBlank(bean.sdkType) && !StringUtils.isBlank(bean.adId)) {
            hasToutiao = StringUtils.isEqual(bean.sdkType, "toutiao");
            adItems.add(new AdSource(bean.sdkType, bean.adId));
        }
        if (!StringUtils.isBlank(bean.backupSdk) && !StringUtils.isBlank(bean.backupAdId)) {
            hasToutiao = StringUtils.isEqual(bean.backupSdk, "toutiao");
            adItems.add(new AdSource(bean.backupSdk, bean.backupAdId));
        }
        if (!hasToutiao) {
            adItems.add(new AdSource("toutiao", "YOUR_AD_CODE_ID"));
        }
        loadNextAd();
    }

    private void loadNextAd() {
        if (null == adItems || adItems.isEmpty()) {
            if (callback != null) {
                callback.onFailed("", activity.getString(R.string.ad_get_failed));
            }
            return;
        }
        // The head is loaded but not removed. An sdk other than toutiao, gdt or kuaima is
        // dropped and the next source is tried.
        final AdSource source = adItems.get(0);
        if (source != null) {
            if (StringUtils.isEqual(source.sourceType, "toutiao")) {
                loadToutiaoAd(source);
            } else if (StringUtils.isEqual(source.sourceType, "gdt")) {
                loadGdtAd(source);
            } else if (StringUtils.isEqual(source.sourceType, "kuaima")) {
                loadKuaimaAd(source);
            } else {
                removeFailedAd(source);
            }
        }
    }

    private void loadGdtAd(final AdSource source) {
        NativeUnifiedAD nativeAd = new NativeUnifiedAD(activity, source.sourceId, new GdtFeedListener(this, source));
        // Requests a single ad.
        nativeAd.loadData(1);
    }
}
