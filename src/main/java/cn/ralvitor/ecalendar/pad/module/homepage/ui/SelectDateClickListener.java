package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The debouncing base class makes quick repeated taps trigger date selection only once.
 */
class SelectDateClickListener extends DebouncingOnClickListener {
  final HomepageFragment_ViewBinding binding;
  final HomepageFragment fragment;

  SelectDateClickListener(HomepageFragment_ViewBinding binding, HomepageFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    this.fragment.onSelectDateLayoutClicked();
  }
}
