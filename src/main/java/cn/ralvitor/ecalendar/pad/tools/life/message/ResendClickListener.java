/*
 * Retries a message: it sets status 100, which MessageItemActionHandler does not treat as failed,
 * redraws the list, then sends again by type.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageItemBean;

// 重发消息点击监听
class ResendClickListener implements View.OnClickListener {
   private final LifePrivateMessageChatActivity activity;
   private final PrivateMessageItemBean item;

   ResendClickListener(LifePrivateMessageChatActivity activity, PrivateMessageItemBean item) {
      this.activity = activity;
      this.item = item;
   }

   @Override
   public void onClick(View v) {
      item.status = 100;
      activity.refreshAdapter();
      // Type 1 re-sends the content with its height and width under the same localMsgId; type 2
      // uploads content as an image; other types only get the status change.
      if (item.type == 1) {
         activity.sendPrivateMessage(activity.userId, item.type, item.message.content,
            item.message.height, item.message.width, item.localMsgId);
      } else if (item.type == 2) {
         activity.uploadImage(item.message.content, item.localMsgId);
      }
   }
}
