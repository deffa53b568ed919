package cn.ralvitor.ecalendar.pad.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.bus.event.CityChangeEvent;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;

/**
 * Picks a city (hot list, or a search result through CityItemClickListener) the way the located
 * city is picked: a city already added is refused when adding with history; otherwise the choice
 * is returned (or the screen restarted with it) and, outside mode 2, posted as a CityChangeEvent.
 */
class HotCityClickCallback implements HotCityView.OnCityClickListener {
    final ChooseCityActivity activity;

    HotCityClickCallback(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityClick(String cityName, String cityKey, String province) {
        if (activity.isCityAdded(cityKey, false) && activity.fromType == 0 && activity.mRecordHistory) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.oneCityCantBeAddTwice), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("cityname", cityName);
        intent.putExtra("citykey", cityKey);
        intent.putExtra("province", province);
        intent.putExtra("isFromGPS", false);
        if (activity.needRestartActivity) {
            intent.putExtra("isNeedRestartActivity", true);
            ViewUtils.restartWithIntent(activity, intent);
        } else {
            activity.setResult(Activity.RESULT_OK, intent);
            if (activity.fromType != 2) {
                CityChangeEvent event = new CityChangeEvent();
                event.type = 1;
                event.cityName = cityName;
                event.cityKey = cityKey;
                event.isFromGps = false;
                EventBus.getDefault().post(event);
            }
        }
        activity.exitActivity();
    }
}
