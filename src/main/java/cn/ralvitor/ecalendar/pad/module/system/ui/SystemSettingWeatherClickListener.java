/*
 * Forwards debounced clicks on text_settings_weather to SystemSettingActivity.onViewClicked, whose
 * branch starts WeatherSettingActivity and logs a click.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SystemSettingWeatherClickListener extends DebouncingOnClickListener {
  final SystemSettingActivity_ViewBinding binding;
  final SystemSettingActivity activity;

  SystemSettingWeatherClickListener(SystemSettingActivity_ViewBinding binding,
      SystemSettingActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Only clicks that get past the base class's debounce reach this call.
    activity.onViewClicked(view);
  }
}
