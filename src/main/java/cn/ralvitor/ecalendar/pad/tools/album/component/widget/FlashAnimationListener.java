/*
 * Chains animations on a CalendarModuleView: when the Animation it listens to ends, the view's
 * hideAnim starts, so the hide sequence follows the first animation directly.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.animation.Animation;

class FlashAnimationListener implements Animation.AnimationListener {
  final CalendarModuleView view;

  FlashAnimationListener(CalendarModuleView view) {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // This assumes hideAnim is already built when the first animation finishes.
    view.hideAnim.start();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
