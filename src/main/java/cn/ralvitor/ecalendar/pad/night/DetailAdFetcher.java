/*
 * Background task that asks PeacockManager over the network for ad data with the arguments 63 and
 * "detail_ad". NightTalkManager.fetchDetailAd queues it only when the cached data parses to no
 * ads. A result with at least one ad is posted to the handler as message 4000, with the AdParser
 * as its object.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.psea.sdk.PeacockManager;

// 详情页广告获取任务
final class DetailAdFetcher implements Runnable {
        final PeacockManager peacock;
        final Context context;
        final CalendarPreferences prefs;
        final Handler handler;

        DetailAdFetcher(PeacockManager peacock, Context context, CalendarPreferences prefs, Handler handler) {
            this.peacock = peacock;
            this.context = context;
            this.prefs = prefs;
            this.handler = handler;
        }

        @Override
        public void run() {
            String adData = peacock.getCommonADJSONDataNet(context, 63, "detail_ad");
            // Nothing is sent when the reply is empty, parses to no ads or no handler was given,
            // so the handler hears nothing on failure.
            if (!TextUtils.isEmpty(adData)) {
                AdParser parser = AdParser.parseAdList(adData, prefs);
                if (parser != null && parser.adList.size() > 0 && handler != null) {
                    handler.obtainMessage(4000, parser).sendToTarget();
                }
            }
        }
    }
