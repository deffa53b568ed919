/*
 * Background job for the "radio" position. It fetches ad JSON through PeacockManager, parses it
 * with AdConfig.parse and posts a non-empty config to the handler as message 4005.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.psea.sdk.PeacockManager;

class RadioDataLoader implements Runnable {
    final PeacockManager peacockManager;
    final Context context;
    final SettingsManager settingsManager;
    final Handler handler;

    public void run() {
        String adData = peacockManager.getCommonADJSONDataNet(context, 63, "radio");
        if (!TextUtils.isEmpty(adData)) {
            AdConfig adConfig = AdConfig.parse(adData, settingsManager);
            // Empty data, a null config, no ads or a null handler end the job without a message.
            if (adConfig != null && adConfig.ads.size() > 0 && handler != null) {
                handler.obtainMessage(4005, adConfig).sendToTarget();
            }
        }
    }

    RadioDataLoader(PeacockManager peacockManager, Context context, SettingsManager settingsManager, Handler handler) {
        this.peacockManager = peacockManager;
        this.context = context;
        this.settingsManager = settingsManager;
        this.handler = handler;
    }
}
