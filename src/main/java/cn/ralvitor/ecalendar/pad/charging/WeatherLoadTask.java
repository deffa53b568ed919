/*
 * Loads weather for the saved province and hands the result to the panel's handler as message 1.
 * Without both a saved province name and code, it sends an empty message 1 instead.
 */
package cn.ralvitor.ecalendar.pad.charging;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;

class WeatherLoadTask implements Runnable {
    final ChargingLockPanel owner;

    WeatherLoadTask(ChargingLockPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String provinceName = AppSettings.getInstance(owner.context).getProvinceName();
        String provinceCode = AppSettings.getInstance(owner.context).getProvinceCode();
        if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(provinceCode)) {
            owner.handler.sendEmptyMessage(1);
            return;
        }
        WeatherData weather = null;
        try {
            // With a network connection both name and code are passed; offline only the code is
            // used.
            if (ViewUtils.isNetworkAvailable(owner.context)) {
                weather = WeatherFetcher.fetch(owner.context, provinceName, provinceCode);
            } else {
                weather = WeatherFetcher.fetch(owner.context, provinceCode);
            }
            // The time-changed broadcast goes out only if the fetch did not throw.
            BroadcastUtils.sendBroadcast(owner.context, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_TimeChanged");
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the lookup by code only.
            weather = WeatherFetcher.fetch(owner.context, provinceCode);
        } finally {
            // This runs whether or not a fetch throws, so the handler always gets message 1, with
            // the weather possibly null.
            owner.handler.obtainMessage(1, weather).sendToTarget();
        }
    }
}
