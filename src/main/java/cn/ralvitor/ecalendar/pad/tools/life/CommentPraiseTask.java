/*
 * A Runnable that toggles the user's praise on a comment and reports the outcome. The direction
 * comes from comment.has_praised. The request goes through LifeCommentApi, and the shared busy
 * flag on CommentManager keeps a second praise from starting while one is in flight.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

import org.json.JSONObject;

class CommentPraiseTask implements Runnable {
    final CommentManager manager;
    final CommentBean comment;
    final Context context;
    final CommentManager.PraiseCallback callback;

    CommentPraiseTask(CommentManager manager, CommentBean comment,
                      Context context, CommentManager.PraiseCallback callback) {
        this.manager = manager;
        this.comment = comment;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // If another praise is still running, this task returns at once and never calls the
        // callback, so the caller gets no result for that tap.
        if (manager.busy) return;
        manager.busy = true;
        // A has_praised of 0 means the request adds a praise (isLike true); any other value
        // removes it. The same isLike value is passed back to the callback.
        boolean isLike = comment.has_praised == 0;
        boolean success = false;
        try {
            String result = LifeCommentApi.getInstance().fetchComments(context, comment.id + "", isLike);
            if (!TextUtils.isEmpty(result)) {
                success = new JSONObject(result).optInt("status", 0) == 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onPraised(success, isLike);
        }
        // Reset after the callback, so the next praise is blocked until the callback has returned.
        manager.busy = false;
    }
}
