/*
 * Loads up to three toutiao feed ads as a timed loader reporting to an AdLoaderManager. loadAd
 * sends the request through a background task; the listener keeps the ads whose titles pass the
 * hasPendingSync check in readyAds and flushes them, or dispatches at once on error or when none
 * pass. The request counts as asynchronous and is given 6000 as its timeout.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import android.app.Activity;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.ToutiaoAdData;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoFeedLoader extends TimedAdLoader {

    TTAdNative adNative;

    AdSlot adSlot;

    public ToutiaoFeedLoader(Activity activity, String adId, AdLoaderManager manager) {
        super(manager);
        adNative = AdSdkManager.getAdManager().createAdNative(activity);
        adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(3)
                .build();
    }

    @Override
    protected void release() {
        // Drops the native loader; a request run after this fails on the null reference, and
        // LoadFeedAdTask catches and prints that exception.
        adNative = null;
    }

    @Override
    protected void loadAd() {
        ApplicationManager.getInstance().executeBackground(new LoadFeedAdTask(this));
    }

    @Override
    protected boolean isAsync() {
        return true;
    }

    @Override
    protected int getTimeout() {
        return 6000;
    }

    class FeedListener implements TTAdNative.FeedAdListener {
        @Override
        public void onError(int code, String message) {
            dispatchNow();
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd>list) {
            try {
                // The timeout is cancelled before filtering. If every ad is skipped, no ad is
                // flushed and the loader dispatches right away.
                reset();
                // A null list counts as empty and leads straight to dispatchNow.
                int size = list != null ? list.size() : 0;
                for (int i = 0; i < size; i++) {
                    TTFeedAd ad = list.get(i);
                    if (HolidayManager.hasPendingSync(ad.getTitle(), ApplicationManager.context)) {
                        continue;
                    }
                    ToutiaoAdData adItem = new ToutiaoAdData(ad);
                    // readyAds is created here only if it is still null.
                    if (null == readyAds) {
                        readyAds = new ArrayList<>();
                    }
                    ViewUtils.log("alex toutiao ad " + adItem.getDesc() + (ad.getImageMode() == 5));
                    readyAds.add(adItem);
                }
                if (readyAds != null && readyAds.size() > 0) {
                    flushAds();
                } else {
                    dispatchNow();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
