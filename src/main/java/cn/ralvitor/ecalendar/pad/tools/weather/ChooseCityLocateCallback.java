/*
 * Bridges location results to ChooseCityHandler: a resolved CityInfo becomes message 0 and a
 * failure becomes message 1, so the activity's views are changed only from the handler. The
 * field-by-field success callback is left empty, and only the CityInfo form is used.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.common.LocationHelper;

class ChooseCityLocateCallback implements LocationHelper.LocationCallback {
    final ChooseCityActivity activity;

    ChooseCityLocateCallback(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationSuccess(String countriesCh, String countryEn, String province, String city,
                  String cityEn, String district, String street) {
    }

    @Override
    public void onSuccess(CityInfo info) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 0;
        // Assigned before sending, because the handler reads mGpsCityInfo when it processes message 0.
        activity.mGpsCityInfo = info;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onLocationFailed() {
        activity.handler.sendEmptyMessage(1);
    }
}
