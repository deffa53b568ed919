/*
 * Forwards clicks on the share control to the fragment's onViewClick with the clicked view. Clicks
 * that follow too closely are absorbed by the debouncing base.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareClickListener extends DebouncingOnClickListener {
    final WeatherPageFragment_ViewBinding binding;
    final WeatherPageFragment fragment;

    ShareClickListener(WeatherPageFragment_ViewBinding binding, WeatherPageFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onViewClick(view);
    }
}
