/*
 * Debounced listener built by VipCenterActivity_ViewBinding. It holds the binding and the
 * activity, and on each accepted click forwards the clicked view to the activity's onViewClicked
 * rather than acting on its own.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VipCenterAliPayImgClickListener extends DebouncingOnClickListener {
  final cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity_ViewBinding binding;

  final cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity activity;

  VipCenterAliPayImgClickListener(cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity_ViewBinding binding, cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
