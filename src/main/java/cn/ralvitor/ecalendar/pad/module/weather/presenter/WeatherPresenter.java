/*
 * Connects the weather screen to WeatherAdModel. It loads the saved cities, picks the one to show
 * first, and reacts to page swipes, city change events, header ad requests and the fragment being
 * hidden or shown. mCityBeans holds the last non-empty city list, and the view is given positions
 * into that list. A page change posts a CityChangeEvent of type 2, and handleWeatherChange ignores
 * type 2, so a swipe here does not reload the list.
 */
package cn.ralvitor.ecalendar.pad.module.weather.presenter;

import cn.ralvitor.ecalendar.pad.bus.event.CityChangeEvent;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.module.weather.model.WeatherAdModel;
import cn.ralvitor.ecalendar.pad.module.weather.view.WeatherView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class WeatherPresenter implements Cache {
    private WeatherAdModel mModel;
    private WeatherView mView;

    /**
     * Replaced only by a non-empty list, so after an empty load it still holds the previous list.
     */
    private ArrayList<CityInfo> mCityBeans;
    /**
     * Stays true until the first valid page change. That first change saves the chosen city but
     * posts no event.
     */
    private boolean isFirstInit;

    public WeatherPresenter(WeatherView view) {
        this.mView = view;
        this.mModel = new WeatherAdModel();

        this.isFirstInit = true;
    }

    // prefers the saved city id, falls back to the saved province code
    private int getNowCityIndex(ArrayList<CityInfo> cityBeans) {
        // Defaults to 0 when the list is empty or nothing matches. Once a saved id other than -1
        // exists, only ids are compared and the province code is never consulted, even if no id
        // matches. For example, with id -1 and the code matching item 2, the result is 2.
        int index = 0;

        if (cityBeans == null || cityBeans.isEmpty()) {
            return index;
        }

        int id = CalendarPreferences.getInstance(ApplicationManager.context).getChooseCityId();
        String code = AppSettings.getInstance(ApplicationManager.context).getProvinceCode();

        for (int i = 0; i < cityBeans.size(); i++) {
            if (id != -1) {
                if (cityBeans.get(i).id == id) {
                    index = i;
                    break;
                }
            } else {
                // Items come from loadCityBeans, which adds only cities with a non-blank code, so
                // equals is called on a non-null value.
                if (cityBeans.get(i).code.equals(code)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void clear() {
        // Satisfies the Cache contract by cancelling the model's tagged requests.
        mModel.cancelRequests();
    }


    public void handleFragmentHiddenChanged(boolean hidden) {
        if (hidden) {
            mView.onFragmentHidden();
        } else {
            mView.onFragmentShown();
        }
    }

    public void handleWeatherChange(CityChangeEvent mEvent) {
        // Any type other than 2 reloads the cities and selects the current index again.
        if (mEvent.type != 2) {
            initWeatherCities();
        }
    }

    public void handleWeatherPageChange(int position) {
        // A null or empty list, or a position at or past the list size, leaves everything
        // unchanged, including isFirstInit.
        if (mCityBeans != null && !mCityBeans.isEmpty() && position < mCityBeans.size()) {
            mView.showCurrentCity(mCityBeans.get(position));
            CityInfo bean = mCityBeans.get(position);
            // Saving both the id and the province info makes getNowCityIndex select this city
            // after the next reload.
            CalendarPreferences.getInstance(ApplicationManager.context).setChooseCityId(bean.id);

            AppSettings.getInstance(ApplicationManager.context).setProvinceInfo(bean.name, bean.code);

            if (!isFirstInit) {
                CityChangeEvent mEvent = new CityChangeEvent();
                mEvent.type = 2;
                EventBus.getDefault().post(mEvent);
            }
            isFirstInit = false;
        }
    }

    public void initAd() {
        // May trigger loading every ad scene through getAd's lazy load. The result can be null and
        // is passed to the view as it is.
        AdDexBean adData = mModel.getAd("weather_header_icon");
        mView.showHeaderAd(adData);
    }

    public void initWeatherCities() {
        // Falls back to the empty state when no city has a code or the database query fails, since
        // both cases give an empty list.
        ArrayList<CityInfo> cityBeans = mModel.loadCityBeans();
        if (cityBeans != null && !cityBeans.isEmpty()) {
            this.mCityBeans = cityBeans;
            mView.showCities(this.mCityBeans, getNowCityIndex(this.mCityBeans));
        } else {
            mView.showEmptyCities();
        }
    }
}
