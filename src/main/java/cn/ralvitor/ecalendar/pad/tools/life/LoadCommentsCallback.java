/*
 * Moves a finished comment-load result onto the hot comment view's handler as message 6 carrying
 * the string.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

class LoadCommentsCallback implements CommentManager.StringCallback {

   private final HotCommentView host;

   LoadCommentsCallback(HotCommentView host) {
      this.host = host;
   }

   @Override
   public void onComplete(String result) {
      Message msg = this.host.handler.obtainMessage();
      msg.what = 6;
      msg.obj = result;
      this.host.handler.sendMessage(msg);
   }
}
