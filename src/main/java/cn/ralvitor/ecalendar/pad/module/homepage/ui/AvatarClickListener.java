/*
 * Sends a debounced click to HomepageFragment.onAvatarImgCLick; AvatarImageClickListener calls the
 * same method, so two bound views share one handler, and the binding field is only stored.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AvatarClickListener extends DebouncingOnClickListener {
  final HomepageFragment_ViewBinding binding;
  final HomepageFragment fragment;

  AvatarClickListener(HomepageFragment_ViewBinding binding, HomepageFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    this.fragment.onAvatarImgCLick();
  }
}
