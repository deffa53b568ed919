/*
 * Sends one request keyed by adKey through the shared HttpManager when run, each time with a new,
 * empty UrlParamBuilder, on whichever thread runs it.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.UrlParamBuilder;

class AdSendRunnable implements Runnable {
    final ETADLayout layout;
    final String adKey;

    AdSendRunnable(ETADLayout layout, String adKey) {
        this.layout = layout;
        this.adKey = adKey;
    }

    @Override
    public void run() {
        UrlParamBuilder params = new UrlParamBuilder();
        HttpManager.getInstance().sendRequest(adKey, params);
    }
}
