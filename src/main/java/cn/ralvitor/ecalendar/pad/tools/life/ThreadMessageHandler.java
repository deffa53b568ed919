/*
 * Runs HotCommentView updates on the looper it is given, chosen by msg.what. Code 6 toasts
 * msg.obj. Code 8 removes the comment at index msg.arg1, redraws, toasts success and posts a
 * CommentDeletedEvent on the default EventBus. Code 10 only redraws. Any other code is ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.bus.event.CommentDeletedEvent;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

class ThreadMessageHandler extends Handler {
    final HotCommentView owner;
    ThreadMessageHandler(HotCommentView host, Looper looper) {
      super(looper);
      owner = host;
    }
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 6:
          // show the message text as a toast
          try {
            // A non-String obj fails the cast, and the exception is caught, so no toast appears.
            String result = (String) msg.obj;
            ViewUtils.showToast(owner.activity, result);
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case 8:
          // arg1 is an int, so it is taken as a list index rather than a value to match.
          owner.comments.remove(msg.arg1);
          owner.refreshComments();
          ViewUtils.showToast((Context) owner.activity, R.string.delete_my_thread_success);
          EventBus.getDefault().post(new CommentDeletedEvent());
          break;
        case 10:
          owner.refreshComments();
          break;
      }
    }
  }
