/*
 * Forwards debounced clicks on linearLayout_settings_clear_cache to
 * SystemSettingActivity.onViewClicked. That branch opens a confirm dialog before any cache is
 * cleared.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SystemSettingClearCacheClickListener extends DebouncingOnClickListener {
  final SystemSettingActivity_ViewBinding binding;
  final SystemSettingActivity activity;

  SystemSettingClearCacheClickListener(SystemSettingActivity_ViewBinding binding,
      SystemSettingActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The debounce stops a fast double tap from stacking two confirm dialogs.
    activity.onViewClicked(view);
  }
}
