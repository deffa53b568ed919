/*
 * Routes a debounced click to HomepageFragment.onAvatarImgCLick, the same target as
 * AvatarClickListener; DebouncingOnClickListener filters repeat clicks before doClick runs, and
 * the binding is only held.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AvatarImageClickListener extends DebouncingOnClickListener {
  final HomepageFragment_ViewBinding binding;
  final HomepageFragment fragment;

  AvatarImageClickListener(HomepageFragment_ViewBinding binding, HomepageFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    this.fragment.onAvatarImgCLick();
  }
}
