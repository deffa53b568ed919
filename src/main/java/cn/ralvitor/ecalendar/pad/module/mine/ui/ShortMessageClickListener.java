/*
 * Forwards each debounced click to the activity's onViewClicked with the clicked view, so one
 * activity method can branch on which view was tapped.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShortMessageClickListener extends DebouncingOnClickListener {
  final ShortMessageSettingActivity_ViewBinding mBinding;
  final ShortMessageSettingActivity activity;
  ShortMessageClickListener(ShortMessageSettingActivity_ViewBinding binding, ShortMessageSettingActivity activity) {
    this.mBinding=binding;
    this.activity=activity;
  }


  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
