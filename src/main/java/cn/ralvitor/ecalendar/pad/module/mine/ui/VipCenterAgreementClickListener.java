/*
 * Click listener that VipCenterActivity_ViewBinding creates with itself and the activity. Each
 * click that gets past ButterKnife's debouncing is passed, view included, to
 * VipCenterActivity.onViewClicked, which decides what to do.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VipCenterAgreementClickListener extends DebouncingOnClickListener {
  final cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity_ViewBinding binding;

  final cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity activity;

  VipCenterAgreementClickListener(cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity_ViewBinding binding, cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
