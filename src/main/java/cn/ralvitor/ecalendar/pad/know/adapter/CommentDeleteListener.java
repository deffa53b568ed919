package cn.ralvitor.ecalendar.pad.know.adapter;

import android.view.View;

/**
 * Delete button of the confirm dialog. It reaches the adapter through the menu and more-button
 * listeners.
 */
class CommentDeleteListener implements View.OnClickListener {
    final CommentMenuCallback parent;

    final int position;

    CommentDeleteListener(CommentMenuCallback parent, int i) {
        this.parent = parent;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        CommentAdapter adapter = parent.parent.parent;
        // The comment is looked up by index when the button is pressed, not when the dialog
        // opened.
        adapter.deleteComment(adapter.comments.get(position).id, position);
    }
}
