/*
 * Background job that fetches the ad JSON for the "detail_ad" position through PeacockManager and
 * parses it with AdConfig.parse. When at least one ad results, it posts the config to the handler
 * as message 4000.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.psea.sdk.PeacockManager;

class AdDetailLoader implements Runnable {
    final PeacockManager peacockManager;
    final Context context;
    final SettingsManager settingsManager;
    final Handler handler;

    public void run() {
        String adData = peacockManager.getCommonADJSONDataNet(context, 63, "detail_ad");
        if (!TextUtils.isEmpty(adData)) {
            AdConfig adConfig = AdConfig.parse(adData, settingsManager);
            // A null config, an empty ad list or a null handler ends the job without a message, so
            // the receiver only gets non-empty configs from this loader.
            if (adConfig != null && adConfig.ads.size() > 0 && handler != null) {
                handler.obtainMessage(4000, adConfig).sendToTarget();
            }
        }
    }

    AdDetailLoader(PeacockManager peacockManager, Context context, SettingsManager settingsManager, Handler handler) {
        this.peacockManager = peacockManager;
        this.context = context;
        this.settingsManager = settingsManager;
        this.handler = handler;
    }
}
