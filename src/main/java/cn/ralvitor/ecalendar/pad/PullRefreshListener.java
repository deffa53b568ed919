package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshImageBg;

/**
 * Forwards pull-to-refresh events to the fragment's tab listener.
 */
class PullRefreshListener implements PullToRefreshImageBg.OnPullListener {
   final ECalendarFragment owner;

   PullRefreshListener(ECalendarFragment fragment) {
      owner = fragment;
   }

   /**
    * Cancel is the one event that is not forwarded.
    */
   @Override
   public void onCancel() {}

   @Override
   public void onDragMove(long dragTime, float distance, float offset) {
      // Every forward is skipped while onTabListener is null.
      if (null != owner.onTabListener) {
         owner.onTabListener.onDragMove(dragTime, distance, offset);
      }

   }

   @Override
   public void onDragStart(int style) {
      if (null != owner.onTabListener) {
         owner.onTabListener.onDragStart(style);
      }

   }

   @Override
   public void onDragEnd(int result) {
      if (null != owner.onTabListener) {
         owner.onTabListener.onDragEnd(result);
      }

   }

   @Override
   public void onRefresh() {
      if (null != owner.onTabListener) {
         owner.onTabListener.onRefresh();
      }

   }

   @Override
   public void onRelease() {
      if (null != owner.onTabListener) {
         owner.onTabListener.onRelease();
      }

   }

   @Override
   public void onReset() {
      if (null != owner.onTabListener) {
         owner.onTabListener.onReset();
      }

   }

   @Override
   public void onStateChanged(int status) {
      if (null != owner.onTabListener) {
         owner.onTabListener.onStateChanged(status);
      }

   }
}
