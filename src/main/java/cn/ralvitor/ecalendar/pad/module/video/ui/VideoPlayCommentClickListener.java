/*
 * Debounced click listener that calls onCommentClick on the VideoPlayFragment it was built with;
 * the VideoPlayFragment_ViewBinding reference is stored alongside it but not read.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoPlayCommentClickListener extends DebouncingOnClickListener {
  final VideoPlayFragment_ViewBinding binding;

  final VideoPlayFragment fragment;

  VideoPlayCommentClickListener(VideoPlayFragment_ViewBinding binding, VideoPlayFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onCommentClick();
  }
}
