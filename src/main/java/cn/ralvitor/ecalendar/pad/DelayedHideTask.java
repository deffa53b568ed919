/*
 * Runnable that calls hideThemeAd on the fragment reached through the ShowAnimationListener that
 * scheduled it.
 */
package cn.ralvitor.ecalendar.pad;

class DelayedHideTask implements Runnable {
   final ShowAnimationListener outer;

   DelayedHideTask(ShowAnimationListener outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      outer.owner.hideThemeAd();
   }
}
