/*
 * Forwards debounced clicks on button_back to SystemSettingActivity.onViewClicked, whose
 * button_back branch calls exitActivity.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SystemSettingBackClickListener extends DebouncingOnClickListener {
  final SystemSettingActivity_ViewBinding binding;
  final SystemSettingActivity activity;

  SystemSettingBackClickListener(SystemSettingActivity_ViewBinding binding,
      SystemSettingActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // DebouncingOnClickListener calls doClick only after filtering out rapid repeat clicks.
    activity.onViewClicked(view);
  }
}
