/*
 * Turns a page of private-message history into chat list rows. Every handler reads the response
 * from activity.messageInfo, not from its result argument, so the response must already be stored
 * there when the callback fires. onSuccess builds time separators and message bubbles and prepends
 * them to messageList; page 1 also takes the other user's profile flags, jumps to the bottom and
 * schedules EnableLoadRunnable. onRetry only refreshes the flags and, on page 1, inserts the start
 * prompt.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

import java.util.ArrayList;

// 消息列表 - 历史记录加载回调
class ChatHistoryCallback implements CallbackHolder.ExtendedCallback {
   final LifePrivateMessageChatActivity activity;

   ChatHistoryCallback(LifePrivateMessageChatActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onStart() {
      // Clears isLoadingPage and hides both loading views before any result is handled.
      activity.isLoadingPage = false;
      activity.headLoadingView.setVisibility(View.GONE);
      activity.loadingView.hideLoading();
   }

   @Override
   public void onRetry(Object result) {
      // shield 2 sets isShielded, and hasMore 1 allows older pages to load.
      activity.isShielded = activity.messageInfo.data.shield == 2;
      activity.hasMore = activity.messageInfo.data.hasMore == 1;
      // 第一页添加提示消息（"可以开始发送消息了"）
      if (activity.messageInfo.page == 1) {
         MessageListItem item = new MessageListItem();
         // Type 1 marks a prompt row; its localId is the current time, while message rows use
         // their sendTime.
         item.type = 1;
         item.bean = null;
         item.localId = System.currentTimeMillis();
         item.text = "可以开始发送消息了";
         activity.messageList.add(0, item);
         activity.refreshAdapter();
         if (activity.messageInfo.data.otherInfo != null) {
            activity.hasDaRen = activity.messageInfo.data.otherInfo.expert == 1;
            activity.hasVip = activity.messageInfo.data.otherInfo.vip == 1;
            activity.updateTitleWidth();
         }
      }
   }

   @Override
   public void onFail(Object result) {
      MLog.e("加载私信消息列表失败");
   }

   @Override
   public void onProgress(Object result) {
   }

   @Override
   public void onSuccess(Object result) {
      activity.isShielded = activity.messageInfo.data.shield == 2;
      activity.hasMore = activity.messageInfo.data.hasMore == 1;
      ArrayList<MessageListItem> items = new ArrayList<>();
      int lastTimeIndex = activity.messageInfo.data.list.size() - 1;
      long beforeTime = 0;

      // The list is walked from its last element down to index 0, so the last element is emitted
      // first and always gets a time row.
      for (int i = activity.messageInfo.data.list.size() - 1; i >= 0; --i) {
         MessageListItem item;
         // 时间分隔提示：首条消息或相邻消息间隔超过30分钟时显示时间
         if (i == lastTimeIndex) {
            item = activity.createTimeItem(activity.messageInfo.data.list.get(i).sendTime);
            items.add(item);
         } else if (beforeTime != 0L && activity.messageInfo.data.list.get(i).sendTime - beforeTime > 1800000L) {
            item = activity.createTimeItem(activity.messageInfo.data.list.get(i).sendTime);
            items.add(item);
         }
         // 消息气泡项
         item = new MessageListItem();
         item.bean = activity.messageInfo.data.list.get(i);
         // Rows whose sender equals activity.userId become type 3, all others type 2.
         item.type = item.bean.userInfo.sender == activity.userId ? 3 : 2;
         item.localId = item.bean.sendTime;
         beforeTime = item.localId;
         items.add(item);
      }

      // 插入到列表头部
      activity.messageList.addAll(0, items);
      activity.refreshAdapter();

      // 第一页：设置用户信息、滚动到底部
      if (activity.messageInfo.page == 1) {
         if (activity.messageInfo.data.otherInfo != null) {
            activity.hasDaRen = activity.messageInfo.data.otherInfo.expert == 1;
            activity.hasVip = activity.messageInfo.data.otherInfo.vip == 1;
            if (!TextUtils.isEmpty(activity.messageInfo.data.otherInfo.userKey)) {
               activity.userKey = activity.messageInfo.data.otherInfo.userKey;
            }
            activity.updateTitleWidth();
         }
         activity.chatListView.setSelection(activity.messageList.size() - 1);
         // ChatScrollListener loads older pages only once loadEnabled is true, and that flag is
         // set 400 ms after this jump to the bottom.
         activity.messageHandler.postDelayed(new EnableLoadRunnable(this), 400L);
      } else {
         // The previously first row now sits at index items.size(), so selecting it keeps that
         // message in view; after prepending 12 rows it is at 12.
         activity.chatListView.setSelection(items.size());
      }
   }

   @Override
   public void onPartial(Object result) {
   }
}
