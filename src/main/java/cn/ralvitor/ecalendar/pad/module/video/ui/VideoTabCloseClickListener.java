/*
 * Debounced click listener that calls VideoTabFragment.onVideoCloseClick, which the fragment turns
 * into an activity back press while it is attached.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoTabCloseClickListener extends DebouncingOnClickListener {
  final VideoTabFragment_ViewBinding binding;

  final VideoTabFragment fragment;

  VideoTabCloseClickListener(VideoTabFragment_ViewBinding binding, VideoTabFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onVideoCloseClick();
  }
}
