/*
 * Debounced click listener that hands the clicked view to
 * VideoCommentFragment.onViewClicked(View), the same method the like listener uses, so both clicks
 * share one handler inside the fragment.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoCommentSendClickListener extends DebouncingOnClickListener {
  final VideoCommentFragment_ViewBinding binding;

  final VideoCommentFragment fragment;

  VideoCommentSendClickListener(VideoCommentFragment_ViewBinding binding, VideoCommentFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
