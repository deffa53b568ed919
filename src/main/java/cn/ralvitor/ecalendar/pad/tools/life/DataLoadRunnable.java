/*
 * Loads weather for the province saved in AppSettings and delivers it to the controller's handler
 * as message 1005, with the WeatherData in obj or null. With a network the fetch uses both name
 * and code; without one it uses the code alone. A failed fetch retries by code.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;

class DataLoadRunnable implements Runnable {
    final LifeCardController controller;

    DataLoadRunnable(LifeCardController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        String name = AppSettings.getInstance(this.controller.context).getProvinceName();
        String code = AppSettings.getInstance(this.controller.context).getProvinceCode();
        // Both the name and the code must be non-empty; otherwise no fetch is tried at all.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(code)) {
            WeatherData data = null;
            try {
                try {
                    data = ViewUtils.isNetworkAvailable(this.controller.context)
                            ? WeatherFetcher.fetchWeather(this.controller.context, name, code)
                            : WeatherFetcher.fetchWeatherByCode(this.controller.context, code);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If this fallback also throws, the finally block still sends 1005 with null
                    // data.
                    try {
                        data = WeatherFetcher.fetchWeatherByCode(this.controller.context, code);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } finally {
                // the result is delivered even when loading failed
                this.controller.handler.obtainMessage(1005, data).sendToTarget();
            }
        } else {
            // An empty message leaves obj null, the same shape the handler gets from a failed
            // fetch.
            this.controller.handler.sendEmptyMessage(1005);
        }

    }
}
