/*
 * Handles delete requests from the add-city list. The last remaining city is never removed;
 * otherwise the city leaves both the database and the city manager, and the activity's cityList is
 * re-read. After any attempt that passes the one-city check, the list is saved and a
 * CityChangeEvent is posted on the EventBus. The located city takes its own path: the manager's
 * located flag is cleared, the drag lock is released and settings record the deletion.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import cn.ralvitor.ecalendar.pad.bus.event.CityChangeEvent;
import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

class AddCityDeleteListener implements CityListAdapter.OnCityDeleteListener {

    final AddCityActivity activity;

    AddCityDeleteListener(AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDelete(int position) {
        // With one city left the request ends with a toast, before anything is saved or posted.
        if (activity.cityList.size() == 1) {
            ViewUtils.showToast(activity, R.string.oneCityCantBeDel);
            return;
        }
        try {
            activity.cityDbManager = CalendarDbManager.getInstance(activity.getApplicationContext());
            // A stale position at or past the list end skips the removal, but the save and the
            // event below still run.
            if (position < activity.cityList.size()) {
                if (((CityInfo) activity.cityList.get(position)).isLocation) {
                    activity.cityManager.hasLocatedCity = false;
                    // The locked count becomes 0 now that the located city is gone from the list.
                    activity.dragController.setLockedCount(0);
                    activity.cityDbManager.deleteLocatedCity();
                    activity.calendarSettings.setLocatedCityDeleted(true);
                } else {
                    activity.cityDbManager.deleteCity(((CityInfo) activity.cityList.get(position)).cityKey);
                }
                activity.cityManager.removeCity(position);
                // Re-read so the activity holds the manager's list as it is after the removal.
                activity.cityList = activity.cityManager.getCityList();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the save and event below still happen.
            e.printStackTrace();
        }
        activity.resultChanged = true;
        activity.cityManager.saveCityList();
        CityChangeEvent event = new CityChangeEvent();
        event.type = 0;
        EventBus.getDefault().post(event);
    }
}
