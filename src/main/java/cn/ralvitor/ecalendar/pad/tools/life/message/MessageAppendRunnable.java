/*
 * Appends the text message from a send response as the newest chat row, refreshes the adapter,
 * then signals messageHandler with an empty message of what 5.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageResponseBean;

class MessageAppendRunnable implements Runnable {
   private final LifePrivateMessageChatActivity activity;
   private final PrivateMessageResponseBean response;

   MessageAppendRunnable(LifePrivateMessageChatActivity activity, PrivateMessageResponseBean response) {
      this.activity = activity;
      this.response = response;
   }

   @Override
   public void run() {
      MessageListItem item = activity.createTextItem(response.data.message);
      activity.messageList.add(item);
      activity.refreshAdapter();
      activity.messageHandler.sendEmptyMessage(5);
   }
}
