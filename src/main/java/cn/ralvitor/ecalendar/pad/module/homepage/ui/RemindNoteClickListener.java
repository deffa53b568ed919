/*
 * Forwards a click on the bound view to HomeNavigationFragment.onRemindNoteLayoutClicked.
 * ButterKnife's DebouncingOnClickListener reaches doClick only for clicks it does not drop as
 * repeats.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RemindNoteClickListener extends DebouncingOnClickListener {
  final HomeNavigationFragment_ViewBinding binding;
  final HomeNavigationFragment fragment;

  RemindNoteClickListener(
      HomeNavigationFragment_ViewBinding binding, HomeNavigationFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onRemindNoteLayoutClicked();
  }
}
