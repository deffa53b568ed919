/*
 * Forwards debounced clicks on et_checkUpdate to SystemSettingActivity.onViewClicked. That branch
 * reports the click, checks the network, then asks the presenter for an update check.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SystemSettingCheckUpdateClickListener extends DebouncingOnClickListener {
  final SystemSettingActivity_ViewBinding binding;
  final SystemSettingActivity activity;

  SystemSettingCheckUpdateClickListener(SystemSettingActivity_ViewBinding binding,
      SystemSettingActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The debounce keeps a quick double tap from starting two update checks.
    activity.onViewClicked(view);
  }
}
