/*
 * Reports a thread-delete result to CommentAdapter's handler: success sends what 8 with the thread
 * id in arg1, and failure sends what 6 with the localized failure text in obj.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

import cn.ralvitor.padcalendar.R;

class DeleteThreadCallback implements CommentManager.BooleanCallback {
  final CommentAdapter outer;
  final int threadId;

   DeleteThreadCallback(CommentAdapter outer, int threadId) {
    this.outer = outer;
    this.threadId = threadId;
  }

  @Override
  public void onResult(boolean result) {
    Message msg = this.outer.handler.obtainMessage();
    if (result) {
      msg.what = 8;
      msg.arg1 = threadId;
      this.outer.handler.sendMessage(msg);
    } else {
      msg.what = 6;
      msg.obj = this.outer.context.getString(R.string.delete_my_thread_failed);
      this.outer.handler.sendMessage(msg);
    }

  }
}
