/*
 * Forwards a click to HomepageFragment.onAddTxtClicked through ButterKnife's
 * DebouncingOnClickListener, which drops clicks that arrive before its posted re-enable runs and
 * only then calls doClick.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddTextClickListener extends DebouncingOnClickListener {
  final HomepageFragment_ViewBinding binding;
  final HomepageFragment fragment;

  AddTextClickListener(HomepageFragment_ViewBinding binding, HomepageFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    this.fragment.onAddTxtClicked();
  }
}
