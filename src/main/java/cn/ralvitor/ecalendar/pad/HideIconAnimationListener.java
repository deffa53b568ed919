/*
 * Animation listener that ignores start and repeat and, once the animation ends, sets the
 * fragment's themeAdLayout to GONE.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.View;
import android.view.animation.Animation;

class HideIconAnimationListener implements Animation.AnimationListener {
   final ECalendarFragment owner;

   HideIconAnimationListener(ECalendarFragment fragment) {
      owner = fragment;
   }

   @Override
   public void onAnimationStart(Animation animation) {}

   @Override
   public void onAnimationRepeat(Animation animation) {}

   @Override
   public void onAnimationEnd(Animation animation) {
      // Waiting for the end lets the animation play fully before GONE removes the layout from
      // drawing and layout.
      owner.themeAdLayout.setVisibility(View.GONE);
   }
}
