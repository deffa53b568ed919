/*
 * Moves the fragment's videoPlayView into the playing holder's video layout when the play view
 * reports that it was detached. It first removes the view from a FrameLayout parent and resets it,
 * because ViewGroup.addView throws if the child still has a parent.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.ViewParent;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView;

class VideoPlayViewListener implements VideoPlayView.PlayViewListener {
  final VideoListFragment fragment;

  VideoPlayViewListener(VideoListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPlayViewDetached() {
    if(this.fragment.videoPlayView!=null&&this.fragment.videoPlayView.getParent()!=null){
      ViewParent parent = this.fragment.videoPlayView.getParent();
      if (parent instanceof FrameLayout) {
        ((FrameLayout) parent).removeView(this.fragment.videoPlayView);
      }

      this.fragment.videoPlayView.reset();
    }

    this.fragment.playingHolder.mVideoPlayLayout.addView(this.fragment.videoPlayView);
  }
}
