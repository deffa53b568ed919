/*
 * Delivers the result of AdLoader's toutiao request for one source: an error drops that source and
 * tries the next one, and a load passes one ad to the loader's callback.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.tools.life.addata.ToutiaoAdData;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

class FeedAdLoadListener implements TTAdNative.FeedAdListener {
    final AdSource item;
    final AdLoader loader;

    FeedAdLoadListener(AdLoader adLoader, AdSource source) {
        loader = adLoader;
        item = source;
    }

    @Override
    public void onError(int code, String message) {
        Logger.debug("loadTtFeedAd error=" + message);
        loader.removeFailedAd(item);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        // An empty or null list neither calls back nor tries the next source.
        if (list == null || list.isEmpty()) {
            return;
        }
        TTFeedAd element = null;
        // Picks the first ad whose title makes hasPendingSync return false; if every ad is
        // rejected, the first ad is delivered anyway, so a non-empty list gives one callback
        // whenever a callback is set.
        for (int i = 0; i < list.size(); i ++) {
            if (HolidayManager.hasPendingSync(list.get(i).getTitle(), ApplicationManager.context)) {
                continue;
            }
            element = list.get(i);
            if (loader.callback != null) {
                loader.callback.onAdLoaded(new ToutiaoAdData(list.get(i)));
            }
            break;
        }
        if (element == null && loader.callback != null) {
            loader.callback.onAdLoaded(new ToutiaoAdData(list.get(0)));
        }
    }
}
