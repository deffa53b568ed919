/*
 * Fetches the hot city lists from the server on a background thread and hands the parsed result to
 * the HotCityView's handler as message 1.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

class HotCityLoader implements Runnable {
    final HotCityView view;

    HotCityLoader(HotCityView hotCityView) {
        this.view = hotCityView;
    }

    public void run() {
        HttpManager httpManager = HttpManager.getInstance();
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("type", "hotV2");
        hashtable.put("keyword", "");
        hashtable.put("lat", "");
        hashtable.put("lon", "");
        String response = httpManager.post(ApiConfig.signCityUrl, hashtable);
        HotCityView.HotCityData hotCityData = this.view.parseHotCities(response);
        // Only a response that parses is stored as the cache read by loadCachedCities and
        // timestamped for requestCitiesIfStale. On failure nothing is stored, so the stale check
        // keeps seeing the old request time.
        if (hotCityData != null) {
            this.view.cityConfig.setPushToken(response);
            this.view.weatherSettings.setHotCityRequestTime(System.currentTimeMillis());
            this.view.handler.obtainMessage(1, hotCityData).sendToTarget();
        }
    }
}
