/*
 * Debounced click listener that passes the clicked view to
 * VideoCommentFragment.onViewClicked(View), leaving the fragment to branch on that view. The
 * binding reference is stored but unused here.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoCommentLikeClickListener extends DebouncingOnClickListener {
  final VideoCommentFragment_ViewBinding binding;

  final VideoCommentFragment fragment;

  VideoCommentLikeClickListener(VideoCommentFragment_ViewBinding binding, VideoCommentFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
