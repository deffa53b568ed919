/*
 * Positive-button handler of the delete confirmation dialog; it starts deleting the captured
 * comment by its id and keeps the row position, so the result can report which row went away.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

class DeleteCommentClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentBean comment;
    final int position;

    DeleteCommentClickListener(CommentAdapter adapter, CommentBean comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteComment(comment.id, position);
    }
}
