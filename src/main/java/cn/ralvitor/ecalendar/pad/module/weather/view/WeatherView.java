/*
 * Declares what the weather presenter tells its screen: the city list with a start index, the
 * current city, an empty state, the header ad, and when the fragment is hidden or shown.
 */
package cn.ralvitor.ecalendar.pad.module.weather.view;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import java.util.ArrayList;

public interface WeatherView extends Controller {

    void showEmptyCities();

    void showCurrentCity(CityInfo cityInfo);

    void showCities(ArrayList<CityInfo> cityBeans, int index);

    void showHeaderAd(AdDexBean adData);

    void onFragmentHidden();

    void onFragmentShown();
}
