/*
 * Forwards debounced clicks on text_settings_calendar to SystemSettingActivity.onViewClicked. That
 * branch starts CalendarSettingActivity and logs a click event.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SystemSettingCalendarClickListener extends DebouncingOnClickListener {
  final SystemSettingActivity_ViewBinding binding;
  final SystemSettingActivity activity;

  SystemSettingCalendarClickListener(SystemSettingActivity_ViewBinding binding,
      SystemSettingActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The base class reaches doClick only for clicks that get past its debounce.
    activity.onViewClicked(view);
  }
}
