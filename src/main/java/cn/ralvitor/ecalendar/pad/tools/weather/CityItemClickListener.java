/*
 * Turns a tap on a row of the search results into the same city choice as a tap on a hot city.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;

/** A tapped search result is picked like a hot city. */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseCityActivity activity;

    CityItemClickListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mDefaultCityList, so the list on screen has to be backed by that
        // list in the same order.
        CityInfo city = activity.mDefaultCityList.get(position);
        // A fresh callback per tap applies the same add, refuse and return rules as the hot
        // cities.
        new HotCityClickCallback(activity).onCityClick(city.cityName, city.cityKey, city.province);
    }
}
