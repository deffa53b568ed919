/*
 * Fetches a JSON ad payload from PeacockManager, parses it into an AdConfig using the settings
 * source, and passes it to the handler as message 1 with the config as its object. Nothing is sent
 * when the payload is empty or null, parsing yields null or no ads, or the handler is null.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.psea.sdk.PeacockManager;

/**
 * 广告数据加载任务。
 */
class AdDataLoader implements Runnable {

    final PeacockManager peacockManager;

    final Context context;

    final SettingsManager dataSource;

    final Handler handler;

    AdDataLoader(PeacockManager peacockManager, Context context,
                 SettingsManager dataSource, Handler handler) {
        this.peacockManager = peacockManager;
        this.context = context;
        this.dataSource = dataSource;
        this.handler = handler;
    }

    @Override
    public void run() {
        // 后台获取广告
        final String jsonStr = peacockManager.getCommonADJSONDataNet(
                context,
                63,
                "detail_ad");
        if (!TextUtils.isEmpty(jsonStr)) {
            AdConfig adConfig = AdConfig.parse(jsonStr, dataSource);
            // All three checks must pass before a message is sent, so an empty ad list is dropped
            // silently.
            if (adConfig != null && adConfig.ads.size() > 0 && handler != null) {
                handler.obtainMessage(1, adConfig).sendToTarget();
            }
        }
    }
}
