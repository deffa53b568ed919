/*
 * Loads the next page of not-synced rows when scrolling reaches the end of the list.
 */
package cn.ralvitor.ecalendar.pad;

import android.widget.AbsListView;

class NotSyncScrollListener implements AbsListView.OnScrollListener {
   final ShowNotSyncDataActivity activity;

   NotSyncScrollListener(ShowNotSyncDataActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {}

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
         int totalItemCount) {
      int count = activity.adapter == null ? 0 : activity.adapter.getCount();
      // The last visible position equals the adapter count only when the footer, placed after the
      // data, is on screen. For example, 20 rows plus the footer gives a last position of 20.
      // hasMore and loading prevent needless or duplicate requests.
      if (count == activity.listView.getLastVisiblePosition() && activity.hasMore && !activity.loading) {
         activity.loadDataAsync(activity.lineType, activity.lineTypeTemp, activity.pageIndex + 1);
      }
   }
}
