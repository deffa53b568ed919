/*
 * Closes the rain detail screen on a back-image click by calling the activity's onViewClicked,
 * which takes no view. The debouncing base drops rapid repeat clicks.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RainBackClickListener extends DebouncingOnClickListener {
    final WeatherRainDetailActivity_ViewBinding binding;
    final WeatherRainDetailActivity activity;

    RainBackClickListener(WeatherRainDetailActivity_ViewBinding binding, WeatherRainDetailActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked();
    }
}
