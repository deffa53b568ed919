/*
 * Reports the outcome of a comment operation to the hot comment view's handler. Success sends
 * message 8 with the row position and notifies the action listener. Failure sends message 6 with a
 * failure string.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

import cn.ralvitor.padcalendar.R;

class MarkCommentCallback implements CommentManager.BooleanCallback {

   private final HotCommentView host;
   private final int position;
   private final int itemId;

   MarkCommentCallback(HotCommentView host, int position, int itemId) {
      this.host = host;
      this.position = position;
      this.itemId = itemId;
   }

   @Override
   public void onResult(boolean success) {
      Message msg = this.host.handler.obtainMessage();
      // On success the row position goes in arg1 and the listener, if set, receives the item id.
      if(success) {
         msg.what = 8;
         msg.arg1 = this.position;
         this.host.handler.sendMessage(msg);
         if(this.host.actionListener != null) {
            this.host.actionListener.onCommentClick(this.itemId);
         }
      } else {
         // Failure reuses message 6, the code LoadCommentsCallback uses, but carries the
         // delete-failed text.
         msg.what = 6;
         msg.obj = this.host.activity.getString(R.string.delete_my_thread_failed);
         this.host.handler.sendMessage(msg);
      }

   }
}
