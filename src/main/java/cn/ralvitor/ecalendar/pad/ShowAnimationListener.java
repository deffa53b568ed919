/*
 * Once the show animation ends, makes themeAdLayout visible and schedules a DelayedHideTask on the
 * fragment's handler.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
   final ECalendarFragment owner;

   ShowAnimationListener(ECalendarFragment fragment) {
      owner = fragment;
   }

   @Override
   public void onAnimationStart(Animation animation) {}

   @Override
   public void onAnimationRepeat(Animation animation) {}

   @Override
   public void onAnimationEnd(Animation animation) {
      owner.themeAdLayout.setVisibility(View.VISIBLE);
      // The delay is in milliseconds, so 5000L hides the ad five seconds later unless something
      // hides it sooner.
      owner.handler.postDelayed(new DelayedHideTask(this), 5000L);
   }
}
