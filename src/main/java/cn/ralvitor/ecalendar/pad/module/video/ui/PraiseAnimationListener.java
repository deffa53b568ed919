/*
 * Animator listener tied to one VideoPlayHolder. When the animation ends, it hides the holder's
 * praise animation view and shows its praise image again; the start callback does nothing.
 * Animator.cancel also ends the animation, so a cancelled animation restores the image too.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder.VideoPlayHolder;

class PraiseAnimationListener extends AnimatorListenerAdapter {
  final VideoPlayFragment fragment;

  final VideoPlayHolder holder;

  PraiseAnimationListener(VideoPlayFragment fragment, VideoPlayHolder holder) {
    this.fragment = fragment;
    this.holder = holder;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    holder.mPraiseAnimView.setVisibility(View.GONE);
    holder.mPraiseImg.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationStart(Animator animation) {
    //do nothing
  }
}
