/*
 * A Runnable that the CommentManager executor runs to delete one comment through LifeCommentApi
 * and report a boolean result. The comment id is sent as a string, and every failure path reports
 * false.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

class CommentDeleteTask implements Runnable {
    final CommentManager manager;
    final Context context;
    final int commentId;
    final CommentManager.BooleanCallback callback;

    CommentDeleteTask(CommentManager manager, Context context, int commentId,
                      CommentManager.BooleanCallback callback) {
        this.manager = manager;
        this.context = context;
        this.commentId = commentId;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            String result = LifeCommentApi.getInstance().deleteComment(context, commentId + "");
            if (!TextUtils.isEmpty(result)) {
                // Only a JSON status of 1000 counts as success; an empty reply, a missing status
                // or a parse exception all leave success false.
                success = new JSONObject(result).optInt("status", 0) == 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback runs on the executor's worker thread, not the UI thread, so any UI work
        // inside it must be posted back.
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
