/*
 * Debounced click listener that calls the no-argument onViewClicked on the given
 * VideoCommentFragment; unlike the like and send listeners, it does not pass the clicked view
 * along.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoCommentClickListener extends DebouncingOnClickListener {
  final VideoCommentFragment_ViewBinding binding;

  final VideoCommentFragment fragment;

  VideoCommentClickListener(VideoCommentFragment_ViewBinding binding, VideoCommentFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked();
  }
}
