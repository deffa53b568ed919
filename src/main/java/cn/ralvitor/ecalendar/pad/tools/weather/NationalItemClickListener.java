/*
 * Reports a click on the national grid to the HotCityView's OnCityClickListener, passing the
 * city's name, id and province.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;

class NationalItemClickListener implements AdapterView.OnItemClickListener {
    final HotCityView view;

    NationalItemClickListener(HotCityView hotCityView) {
        this.view = hotCityView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Clicks are ignored when no listener is set or the position is past the end of
        // nationalCities.
        if (this.view.cityClickListener != null && i < this.view.nationalCities.size()) {
            CityInfo cityInfo = this.view.nationalCities.get(i);
            this.view.cityClickListener.onCityClick(cityInfo.name, cityInfo.cityId, cityInfo.province);
        }
    }
}
