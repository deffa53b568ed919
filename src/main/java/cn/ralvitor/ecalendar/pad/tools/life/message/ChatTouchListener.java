/*
 * Hides the soft keyboard whenever the message area is touched.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ChatTouchListener implements View.OnTouchListener {
   final LifePrivateMessageChatActivity activity;

   ChatTouchListener(LifePrivateMessageChatActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      // 触摸消息区域时收起输入法
      if (activity.inputEditText != null) {
         ViewUtils.hideSoftInput(activity.inputEditText);
      }
      // Returning false leaves the event unconsumed, so the list still scrolls and handles clicks.
      return false;
   }
}
