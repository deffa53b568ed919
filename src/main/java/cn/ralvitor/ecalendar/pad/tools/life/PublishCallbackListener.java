/*
 * Copies location results from LocationHelper into LifePublishActivity fields. For publishFlag 0
 * or 3 it tells the activity's handler whether an address name was found: message 2 when it was,
 * message 3 when it is empty or location failed.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.common.LocationHelper;

class PublishCallbackListener implements LocationHelper.LocationCallback {

    final LifePublishActivity activity;

    PublishCallbackListener(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationSuccess(String city, String cityLevelId, String cityName, String cityId, String latitude, String longitude, String address) {
        // Only the city id and coordinates are kept from this callback; the other arguments are
        // ignored and no message is sent.
        activity.cityKey = cityId;
        activity.latitude = latitude;
        activity.longitude = longitude;
    }

    @Override
    public void onSuccess(CityInfo cityInfo) {
        // A null cityInfo changes nothing and sends no message.
        if (cityInfo != null) {
            // String concatenation turns a null part into the text "null", so the result is empty
            // only when both city and district are empty strings.
            activity.addressName = cityInfo.city + cityInfo.district;
            // Other publish flags still get addressName set but receive no message.
            if (activity.publishFlag == 0 || activity.publishFlag == 3) {
                if (!TextUtils.isEmpty(activity.addressName)) {
                    activity.mHandler.sendEmptyMessage(2);
                } else {
                    activity.mHandler.sendEmptyMessage(3);
                }
            }
        }
    }

    @Override
    public void onLocationFailed() {
        // On failure, publish flags 0 and 3 receive the same message 3 as an empty address.
        if (activity.publishFlag == 0 || activity.publishFlag == 3) {
            activity.mHandler.sendEmptyMessage(3);
        }
    }
}
