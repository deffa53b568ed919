/*
 * VipCenterActivity click listener created by its ViewBinding class. It performs no work of its
 * own: each debounced click is delegated, view included, to the activity's onViewClicked, which
 * sorts clicks by the views they come from.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VipCenterWxPayImgClickListener extends DebouncingOnClickListener {
  final cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity_ViewBinding binding;

  final cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity activity;

  VipCenterWxPayImgClickListener(cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity_ViewBinding binding, cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
