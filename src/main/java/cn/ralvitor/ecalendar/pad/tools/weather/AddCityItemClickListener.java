/*
 * Handles taps on a city in the add-city list. Taps are ignored in edit mode or past the list end.
 * Tapping the current city only leaves the screen. Tapping any other city switches to it, stores
 * its tag in settings, returns its name and key with RESULT_OK, and then leaves.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;

class AddCityItemClickListener implements AdapterView.OnItemClickListener {

    final AddCityActivity activity;

    AddCityItemClickListener(AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.isEditing) {
            return;
        }
        // A position at or past the list size, e.g. 3 in a three-city list, is ignored.
        if (activity.cityList.size() <= position) {
            return;
        }
        // Tapping the city whose refresh is pending cancels that refresh, so
        // AddCityWeatherCallback stops writing its weather.
        if (activity.hasPendingRefresh && position == activity.pendingIndex) {
            activity.cityManager.cancelRefresh(true);
            activity.hasPendingRefresh = false;
        }
        // Reselecting the current city sets no result; only the pending-refresh cancel above may
        // have happened.
        if (activity.cityDataManager.getCurrentIndex() == position) {
            activity.exitActivity();
            return;
        }
        activity.cityDataManager.switchCity(position, activity.isFromLocalTab);
        // The result carries name and key; province is always sent empty.
        Intent intent = new Intent();
        intent.putExtra("cityname", ((CityInfo) activity.cityList.get(position)).name);
        intent.putExtra("citykey", ((CityInfo) activity.cityList.get(position)).cityKey);
        intent.putExtra("province", "");
        activity.calendarSettings.setWeatherCityTag(((CityInfo) activity.cityList.get(position)).cityTag);
        activity.setResult(Activity.RESULT_OK, intent);
        // Set only on this path; AddCityWeatherListener.onError reads and clears it.
        activity.cityChanged = true;
        activity.exitActivity();
    }
}
