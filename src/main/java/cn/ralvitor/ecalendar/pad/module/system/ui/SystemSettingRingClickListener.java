/*
 * Forwards debounced clicks on text_settings_ring to SystemSettingActivity.onViewClicked, whose
 * branch starts RemindSettingActivity and logs a click.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SystemSettingRingClickListener extends DebouncingOnClickListener {
  final SystemSettingActivity_ViewBinding binding;
  final SystemSettingActivity activity;

  SystemSettingRingClickListener(SystemSettingActivity_ViewBinding binding,
      SystemSettingActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The base debounce keeps quick repeats from opening the screen twice.
    activity.onViewClicked(view);
  }
}
