/*
 * Debounced click listener created by PerHomepageActivity_ViewBinding with itself and the
 * activity. Each accepted click passes the clicked view itself to the activity's onViewClicked, so
 * the activity can tell which bound view fired.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PerHomepageClickListener extends DebouncingOnClickListener {
  final cn.ralvitor.ecalendar.pad.module.mine.ui.PerHomepageActivity_ViewBinding binding;

  final cn.ralvitor.ecalendar.pad.module.mine.ui.PerHomepageActivity activity;

  PerHomepageClickListener(cn.ralvitor.ecalendar.pad.module.mine.ui.PerHomepageActivity_ViewBinding binding, cn.ralvitor.ecalendar.pad.module.mine.ui.PerHomepageActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
