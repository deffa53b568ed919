/*
 * Reacts on the thread that owns this handler to messages about the comment list kept in the
 * shared CommentAdapter. What 6 shows the String in obj as a toast. What 8 deletes the comment at
 * index arg1, refreshes the list, confirms with a toast and broadcasts a CommentDeletedEvent. What
 * 10 only redraws the list, and every other code does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.bus.event.CommentDeletedEvent;
import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

class CommentHandler extends Handler {
   final CommentAdapter adapter;

   CommentHandler(CommentAdapter commentAdapter) {
      this.adapter = commentAdapter;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
         case 5:
         case 7:
         case 9:
         default:
            break;
         case 6:
            // The cast runs inside the try, so a non-String obj is printed and dropped rather than
            // crashing the handler thread.
            try {
               String msg = (String)message.obj;
               ViewUtils.showToast(this.adapter.context, msg);
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 8:
            // arg1 must be a valid index or this throws.
            CommentBean bean1 = this.adapter.list.get(message.arg1);
            if (this.adapter.listener != null) {
               // The listener hears of the removal (position arg1, count 1) before the item leaves
               // the list.
               this.adapter.listener.onItemRemoved(message.arg1, 1);
            }

            this.adapter.list.remove(message.arg1);
            this.adapter.notifyDataSetChanged();
            // The success toast and the event go out only after the list and adapter are updated.
            ViewUtils.showToast((Context) this.adapter.context, R.string.delete_my_thread_success);
            EventBus.getDefault().post(new CommentDeletedEvent());
            // Tells the listener once the last comment has been removed.
            if (this.adapter.list.size() == 0 && this.adapter.listener != null) {
               this.adapter.listener.onDataRefreshed();
            }
            break;
         case 10:
            this.adapter.notifyDataSetChanged();
      }

   }
}
