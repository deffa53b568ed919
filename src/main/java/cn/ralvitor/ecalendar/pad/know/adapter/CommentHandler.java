package cn.ralvitor.ecalendar.pad.know.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentItemBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * Runs on the looper of the thread that built the adapter. Every list change after a delete
 * happens here.
 */
class CommentHandler extends Handler {
    final CommentAdapter adapter;

    CommentHandler(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == adapter.toastWhat) {
            try {
                String text = (String) msg.obj;
                ViewUtils.showToast(adapter.activity, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == adapter.deleteSuccessWhat) {
            // The row is found by the deleted comment's id, as the list may have been reloaded or
            // shortened by another delete while the request was pending; a comment no longer
            // listed leaves the list as it is. The listener is told before the list changes.
            int position = 0;
            while (position < adapter.comments.size() && adapter.comments.get(position).id != (long) msg.obj) {
                position++;
            }
            if (position < adapter.comments.size()) {
                KnowCommentItemBean item = adapter.comments.get(position);
                if (adapter.listener != null) {
                    adapter.listener.onCommentRemoved(position, (int) item.id);
                }
                adapter.comments.remove(position);
                adapter.notifyDataSetChanged();
            }
            ViewUtils.showToast((Context) adapter.activity, R.string.delete_my_thread_success);
            // onEmpty fires only after a delete removes the last comment.
            if (adapter.comments.size() == 0 && adapter.listener != null) {
                adapter.listener.onEmpty();
            }
        }
    }
}
