/*
 * Passes a click, after ButterKnife's debounce filtering, to
 * HomepageFragment.onMainBackTodayBtnClicked; the constructor stores both the binding and the
 * fragment, and doClick uses only the fragment.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackToTodayClickListener extends DebouncingOnClickListener {
  final HomepageFragment_ViewBinding binding;
  final HomepageFragment fragment;

  BackToTodayClickListener(HomepageFragment_ViewBinding binding, HomepageFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    this.fragment.onMainBackTodayBtnClicked();
  }
}
