/*
 * Forwards every newly selected city page's position to WeatherPageFragment.onWeatherPageChange;
 * scroll and state callbacks keep the no-op behaviour of SimpleOnPageChangeListener.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.support.v4.view.ViewPager;

/**
 * Passes page selections of the city pager to the fragment's onWeatherPageChange.
 */
class WeatherPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final WeatherPageFragment_ViewBinding binding;
    final WeatherPageFragment fragment;

    WeatherPageChangeListener(WeatherPageFragment_ViewBinding binding, WeatherPageFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.onWeatherPageChange(position);
    }
}
