/*
 * Hides the fragment's theme ad on any touch and returns false, so the touch is not consumed and
 * normal handling continues.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.MotionEvent;
import android.view.View;

class HideOnTouchListener implements View.OnTouchListener {
   final ECalendarFragment owner;

   HideOnTouchListener(ECalendarFragment fragment) {
      owner = fragment;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      owner.hideThemeAd();
      return false;
   }
}
