/*
 * Handles clicks on the three-picture close image that WeatherSmallAdLayout_ViewBinding attaches
 * it to. It forwards each debounced click to WeatherSmallAdLayout.onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WeatherSmallAdCloseListener extends DebouncingOnClickListener {
    final WeatherSmallAdLayout_ViewBinding binding;
    final WeatherSmallAdLayout layout;

    WeatherSmallAdCloseListener(WeatherSmallAdLayout_ViewBinding binding, WeatherSmallAdLayout layout) {
        super();
        this.binding = binding;
        this.layout = layout;
    }

    @Override
    public void doClick(View view) {
        // Passes the view on unchanged, so the handler can tell which close image was clicked.
        this.layout.onViewClicked(view);
    }
}
