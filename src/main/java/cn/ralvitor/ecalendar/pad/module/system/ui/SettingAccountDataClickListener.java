/*
 * Passes a debounced click on to SettingActivity.onViewClicked with the clicked view.
 * DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingAccountDataClickListener extends DebouncingOnClickListener {
  final SettingActivity_ViewBinding binding;
  final SettingActivity activity;

  SettingAccountDataClickListener(SettingActivity_ViewBinding binding, SettingActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The view goes through untouched. Any choice of action belongs to the activity.
    activity.onViewClicked(view);
  }
}
