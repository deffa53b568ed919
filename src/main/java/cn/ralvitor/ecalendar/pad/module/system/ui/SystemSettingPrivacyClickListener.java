/*
 * Forwards debounced clicks on tv_private to SystemSettingActivity.onViewClicked, whose tv_private
 * branch starts PrivateSettingActivity without logging an event.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SystemSettingPrivacyClickListener extends DebouncingOnClickListener {
  final SystemSettingActivity_ViewBinding binding;
  final SystemSettingActivity activity;

  SystemSettingPrivacyClickListener(SystemSettingActivity_ViewBinding binding,
      SystemSettingActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // doClick runs only for clicks that get past the base class's debounce.
    activity.onViewClicked(view);
  }
}
