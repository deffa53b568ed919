/*
 * Animation listener that ignores start and repeat and, when the animation finishes, makes the
 * fragment's todayPointView INVISIBLE.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
   final ECalendarFragment owner;

   HideAnimationListener(ECalendarFragment fragment) {
      owner = fragment;
   }

   @Override
   public void onAnimationStart(Animation animation) {}

   @Override
   public void onAnimationRepeat(Animation animation) {}

   @Override
   public void onAnimationEnd(Animation animation) {
      // INVISIBLE keeps the view's layout space, so neighbouring views do not shift.
      owner.todayPointView.setVisibility(View.INVISIBLE);
   }
}
