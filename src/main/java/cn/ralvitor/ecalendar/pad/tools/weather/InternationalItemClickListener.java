/*
 * Reports a click on the international grid to the HotCityView's OnCityClickListener, passing the
 * city's name, id and country.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;
import android.widget.AdapterView;


class InternationalItemClickListener implements AdapterView.OnItemClickListener {
    final HotCityView view;

    InternationalItemClickListener(HotCityView hotCityView) {
        this.view = hotCityView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Clicks are ignored when no listener is set or the position is past the end of
        // internationalCities.
        if (this.view.cityClickListener != null && i < this.view.internationalCities.size()) {
            this.view.cityClickListener.onCityClick(this.view.internationalCities.get(i).name, this.view.internationalCities.get(i).cityId, this.view.internationalCities.get(i).country);
        }
    }
}
