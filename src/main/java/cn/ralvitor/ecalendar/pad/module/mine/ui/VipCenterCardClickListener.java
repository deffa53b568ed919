/*
 * Debounced click listener holding the VipCenterActivity binding and its activity. doClick does
 * nothing but pass the clicked view on to onViewClicked, so the view's id is what selects the
 * action.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VipCenterCardClickListener extends DebouncingOnClickListener {
  final cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity_ViewBinding binding;

  final cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity activity;

  VipCenterCardClickListener(cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity_ViewBinding binding, cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
