/*
 * Relays each pull-to-refresh event to a differently named screenCallback method, passing its
 * values unchanged. A release becomes onTouchScroll with drag time, distance and offset. A refresh
 * start becomes openUgcList. The end of a pull becomes onScrollEnd.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshImageBg;

/**
 * Forwards pull-to-refresh events to the fragment's screen callback.
 */
class PullRefreshListener implements PullToRefreshImageBg.PullImageRefreshListener {
   final ECalendarFragment owner;

   PullRefreshListener(ECalendarFragment fragment) {
      owner = fragment;
   }

   /**
    * A cancelled pull reaches screenCallback as nothing at all.
    */
   @Override
   public void onPullCancelled() {}

   @Override
   public void onTouchReleased(long dragTime, float distance, float offset) {
      // Every forward is skipped while screenCallback is null.
      if (null != owner.screenCallback) {
         owner.screenCallback.onTouchScroll(dragTime, distance, offset);
      }

   }

   /**
    * The drag style is passed through as a banner scroll value.
    */
   @Override
   public void onDragOffset(int style) {
      if (null != owner.screenCallback) {
         owner.screenCallback.onBannerScroll(style);
      }

   }

   @Override
   public void onAlphaChanged(int result) {
      if (null != owner.screenCallback) {
         owner.screenCallback.updateBackgroundAlpha(result);
      }

   }

   @Override
   public void onRefreshStart() {
      if (null != owner.screenCallback) {
         owner.screenCallback.openUgcList();
      }

   }

   /**
    * The start of a pull down stops the banner before any drag offsets arrive.
    */
   @Override
   public void onPullDownStart() {
      if (null != owner.screenCallback) {
         owner.screenCallback.stopBanner();
      }

   }

   @Override
   public void onPullFinished() {
      if (null != owner.screenCallback) {
         owner.screenCallback.onScrollEnd();
      }

   }

   /**
    * The scroll status is handed on as the screen state.
    */
   @Override
   public void onScrollProgress(int status) {
      if (null != owner.screenCallback) {
         owner.screenCallback.onScreenChanged(status);
      }

   }
}
