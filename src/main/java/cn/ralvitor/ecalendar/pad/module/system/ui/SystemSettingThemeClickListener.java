/*
 * Forwards debounced clicks on text_setting_theme to SystemSettingActivity.onViewClicked, whose
 * branch starts DiySkinActivity with the extra type set to 0.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SystemSettingThemeClickListener extends DebouncingOnClickListener {
  final SystemSettingActivity_ViewBinding binding;
  final SystemSettingActivity activity;

  SystemSettingThemeClickListener(SystemSettingActivity_ViewBinding binding,
      SystemSettingActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The base debounce drops rapid repeat clicks before this runs.
    activity.onViewClicked(view);
  }
}
