/*
 * Finishes the hide sequence of a CalendarModuleView once its animator ends: both hide images and
 * the view itself become GONE, so they take no layout space.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {
  final CalendarModuleView view;

  HideAnimatorListener(CalendarModuleView view) {
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.mHideHandImg.setVisibility(View.GONE);
    view.mHideMsgImg.setVisibility(View.GONE);
    view.setVisibility(View.GONE);
    // The running flag is set only after everything has been collapsed.
    view.running = true;
  }

  @Override
  public void onAnimationStart(Animator animation) {

  }
}
