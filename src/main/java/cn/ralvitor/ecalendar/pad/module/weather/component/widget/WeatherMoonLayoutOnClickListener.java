/*
 * Forwards debounced clicks to WeatherMoonLayout.onViewClicked. It passes along the clicked view,
 * so one handler can serve several views.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WeatherMoonLayoutOnClickListener extends DebouncingOnClickListener {
    final WeatherMoonLayout_ViewBinding binding;
    final WeatherMoonLayout layout;

    WeatherMoonLayoutOnClickListener(WeatherMoonLayout_ViewBinding binding, WeatherMoonLayout layout) {
        super();
        this.binding = binding;
        this.layout = layout;
    }

    @Override
    public void doClick(View view) {
        // DebouncingOnClickListener has already dropped any repeat clicks that arrived before it
        // re-enabled.
        this.layout.onViewClicked(view);
    }
}
