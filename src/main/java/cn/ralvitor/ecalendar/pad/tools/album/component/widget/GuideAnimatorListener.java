/*
 * Guards a guide animation on a CalendarModuleView: both guide images are disabled while it runs,
 * so taps cannot interfere, and are enabled again when it ends.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GuideAnimatorListener extends AnimatorListenerAdapter {
  final CalendarModuleView view;

  GuideAnimatorListener(CalendarModuleView view) {
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.mGuideAlbumImg.setEnabled(true);
    view.mGuideHandImg.setEnabled(true);
    view.hidden = true;
    // After the animation, the view is marked hidden and its countdown timer starts.
    view.countDownTimer.start();
  }

  @Override
  public void onAnimationStart(Animator animation) {
    view.mGuideAlbumImg.setEnabled(false);
    view.mGuideHandImg.setEnabled(false);
  }
}
