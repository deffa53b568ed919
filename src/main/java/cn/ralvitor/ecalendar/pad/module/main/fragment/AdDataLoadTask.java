/*
 * Fetches ad JSON from peacockManager for slot 63 under the "detail_ad" key, parses it with the
 * given preferences, and hands a non-empty result to the handler. Nothing is sent when the JSON is
 * empty, when parsing yields null or no ads, or when no handler was supplied.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.psea.sdk.PeacockManager;

final class AdDataLoadTask implements Runnable {
    final PeacockManager peacockManager;
    final Context context;
    final CalendarPreferences settings;
    final Handler handler;

    AdDataLoadTask(PeacockManager peacockManager, Context context, CalendarPreferences settings, Handler handler) {
        this.peacockManager = peacockManager;
        this.context = context;
        this.settings = settings;
        this.handler = handler;
    }

    @Override
    public void run() {
        // This call runs on whichever thread calls run(). The handler delivers the message on its
        // own looper.
        String dataJson = peacockManager.getCommonADJSONDataNet(context, 63, "detail_ad");
        if (!TextUtils.isEmpty(dataJson)) {
            AdParser parser = AdParser.parseAdList(dataJson, settings);
            if (parser != null && parser.adList.size() > 0) {
                if (handler != null) {
                    // The message's what is 1 and its obj is the AdParser, so the receiving
                    // handler must cast obj back to AdParser.
                    handler.obtainMessage(1, parser).sendToTarget();
                }
            }
        }
    }
}
