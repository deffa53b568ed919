/*
 * Holds the WeatherView given at construction. Its Cache clear() does nothing.
 */
package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.module.main.view.WeatherView;

public class WeatherPresenter implements Cache {

    private WeatherView mView;

    public WeatherPresenter(WeatherView mView) {
        this.mView = mView;
    }

    @Override
    public void clear() {

    }
}
