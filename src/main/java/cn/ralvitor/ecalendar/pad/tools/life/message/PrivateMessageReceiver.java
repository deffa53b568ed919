/*
 * Turns a broadcast private message into a chat row: it parses the JSON extra with Gson, skips it
 * if one of the latest rows holds the same messageId, and otherwise hands a new row to
 * messageHandler with what 7.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageItemBean;

import com.google.gson.Gson;

// 私信接收广播
class PrivateMessageReceiver extends BroadcastReceiver {
   private final LifePrivateMessageChatActivity activity;

   PrivateMessageReceiver(LifePrivateMessageChatActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if (intent != null) {
         String json = intent.getStringExtra("privateMessage");

         try {
            PrivateMessageItemBean item = (new Gson()).fromJson(json, PrivateMessageItemBean.class);
            boolean exists = false;
            // Only the last n rows are checked: with 25 rows, indices 24 down to 15; with 4 rows,
            // 3 down to 0.
            int n = Math.min(10, this.activity.messageList.size());

            // 只在最近的消息中查重
            for (int i = this.activity.messageList.size() - 1; i >= this.activity.messageList.size() - n; --i) {
               // Only type 3 rows, the type this receiver creates, are matched.
               if (this.activity.messageList.get(i).type == 3
                  && this.activity.messageList.get(i).bean != null
                     && this.activity.messageList.get(i).bean.messageId == item.messageId) {
                  exists = true;
                  break;
               }
            }

            if (!exists) {
               // The new row is created with status 1 and localId set to its sendTime.
               item.status = 1;
               MessageListItem mlitem = new MessageListItem();
               mlitem.bean = item;
               mlitem.type = 3;
               mlitem.localId = item.sendTime;
               this.activity.messageHandler.obtainMessage(7, mlitem).sendToTarget();
            }
         } catch (Exception ignored) {
         }
      }
   }
}
