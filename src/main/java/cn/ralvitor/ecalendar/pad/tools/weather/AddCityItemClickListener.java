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
        // Taps do nothing in edit mode or past the end of cityList.
        if (activity.editMode) {
            return;
        }
        if (activity.cityList.size() <= position) {
            return;
        }
        // Tapping the city whose refresh is pending cancels that refresh, so
        // AddCityWeatherListener stops writing its weather.
        if (activity.needRefresh && position == activity.pendingPosition) {
            activity.weatherManager.setCanceled(true);
            activity.needRefresh = false;
        }
        // Picking the city that is already current closes without setting a result.
        if (activity.cityManager.getCurrentPosition() == position) {
            activity.exitActivity();
            return;
        }
        activity.cityManager.setCurrentPosition(position, activity.fromLocalTab);
        Intent intent = new Intent();
        intent.putExtra("cityname", ((CityInfo) activity.cityList.get(position)).name);
        intent.putExtra("citykey", ((CityInfo) activity.cityList.get(position)).cityKey);
        // province is always sent empty.
        intent.putExtra("province", "");
        activity.calendarSettings.setWeatherCityTag(((CityInfo) activity.cityList.get(position)).cityTag);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.resultChanged = true;
        activity.exitActivity();
    }
}
