/*
 * Handles a delete tap from the city list. With one city left it shows a toast and stops.
 * Otherwise it drops that city's weather cache, removes the city through the data manager, reloads
 * the activity's list, saves the order and posts a WeatherChangeEvent.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bus.event.WeatherChangeEvent;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

class CityDeleteCallback implements CityListAdapter.OnCityDeleteListener {
    final AddCityActivity activity;

    CityDeleteCallback(AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDelete(int position) {
        // A single remaining city cannot be deleted, so this path never empties the list.
        if (activity.cityList.size() == 1) {
            ViewUtils.showToast((Context) activity, R.string.oneCityCantBeDel);
        } else {
            try {
                activity.cityDb = CalendarDatabase.getInstance(activity.getApplicationContext());
                // A position at or past the end skips the removal, but cityChanged, saveSort and
                // the event after the try still run.
                if (position < activity.cityList.size()) {
                    // Deleting the location city turns location off, unpins the first row, clears
                    // the location cache rather than a city-key cache and remembers the deletion.
                    if (activity.cityList.get(position).isLocation) {
                        //定位城市
                        activity.cityDataManager.hasLocation = false;
                        activity.dragSortController.setFixedCount(0);
                        activity.cityDb.deleteLocationWeatherCache();
                        activity.calendarSettings.setLocatedCityDeleted(true);
                    } else {

                        activity.cityDb.deleteWeatherCacheByKey(activity.cityList.get(position).cityKey);
                    }
                    // The manager owns the list, and the activity's reference is reassigned
                    // afterwards so later reads see the shortened list.
                    activity.cityDataManager.removeCity(position);
                    //重新更新数据
                    activity.cityList = activity.cityDataManager.getCityList();
                }
            } catch (Exception e) {
                // Failures are only logged, and the steps after the catch run regardless.
                e.printStackTrace();
            }

            activity.cityChanged = true;
            activity.cityDataManager.saveSort();
            WeatherChangeEvent weatherChangeEvent = new WeatherChangeEvent();
            weatherChangeEvent.type = 0;
            EventBus.getDefault().post(weatherChangeEvent);
        }
    }
}
