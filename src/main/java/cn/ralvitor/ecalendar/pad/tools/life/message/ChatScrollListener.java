/*
 * Loads the next older page when the chat list comes to rest near its top, recording scroll
 * positions into the activity as they change.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;
import android.widget.AbsListView;

class ChatScrollListener implements AbsListView.OnScrollListener {
   private final LifePrivateMessageChatActivity activity;

   ChatScrollListener(LifePrivateMessageChatActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      activity.unusedFirstPosition = firstVisibleItem;
      // One past the last visible position: first 5 with 8 visible gives 13.
      activity.lastVisibleIndex = firstVisibleItem + visibleItemCount;
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      // 当滚动到顶部时加载更多历史消息
      if (scrollState == SCROLL_STATE_IDLE && activity.loadEnabled && activity.hasMore && !activity.isLoadingPage) {
         // Positions 0 to 2 count as the top, so loading starts slightly before the very first
         // row.
         if (activity.unusedFirstPosition <= 2) {
            activity.headLoadingView.setVisibility(View.VISIBLE);
            activity.page++;
            activity.loadMessages(activity.page, activity.messageInfo.data.nextCursor);
         }
      }
   }
}
