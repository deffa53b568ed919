/*
 * Debounced click listener that calls VideoTabFragment.onVideoEmptyClick, which hides the empty
 * layout, shows the pager and indicator again and asks the presenter to refresh the tabs.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoTabEmptyClickListener extends DebouncingOnClickListener {
  final VideoTabFragment_ViewBinding binding;

  final VideoTabFragment fragment;

  VideoTabEmptyClickListener(VideoTabFragment_ViewBinding binding, VideoTabFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onVideoEmptyClick();
  }
}
