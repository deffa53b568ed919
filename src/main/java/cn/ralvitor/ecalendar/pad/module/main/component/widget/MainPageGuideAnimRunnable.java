/*
 * Wraps a prepared ObjectAnimator so that starting it can be posted or scheduled as a Runnable.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.animation.ObjectAnimator;

class MainPageGuideAnimRunnable implements Runnable {
  final MainPageGuideView pageView;
  final ObjectAnimator animator;

  MainPageGuideAnimRunnable(MainPageGuideView pageView, ObjectAnimator animator) {
    this.pageView = pageView;
    this.animator = animator;
  }

  /**
   * Only starts the animator; its setup is done beforehand.
   */
  @Override public void run() {
    animator.start();
  }
}
