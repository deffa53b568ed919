/*
 * Forwards debounced clicks to WeatherBigAdLayout.onViewClicked. It passes along the clicked view,
 * so one handler can serve several views.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WeatherBigAdLayoutClickListener extends DebouncingOnClickListener {
    final WeatherBigAdLayout_ViewBinding binding;
    final WeatherBigAdLayout layout;

    WeatherBigAdLayoutClickListener(WeatherBigAdLayout_ViewBinding binding, WeatherBigAdLayout layout) {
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
