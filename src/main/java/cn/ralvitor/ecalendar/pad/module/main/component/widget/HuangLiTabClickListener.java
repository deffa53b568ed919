/*
 * Forwards the almanac tab's debounced clicks to the layout. It passes the clicked view through
 * unchanged, so onViewClicked has to tell the tabs apart by view.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on a bottom tab, handed to MainTabLayout.onViewClicked.
 */
class HuangLiTabClickListener extends DebouncingOnClickListener {
  final MainTabLayout_ViewBinding binding;
  final MainTabLayout target;

  HuangLiTabClickListener(MainTabLayout_ViewBinding binding, MainTabLayout target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    // Only clicks that the base class lets through reach this call.
    target.onViewClicked(view);
  }
}
