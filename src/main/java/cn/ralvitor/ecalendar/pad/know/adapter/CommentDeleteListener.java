package cn.ralvitor.ecalendar.pad.know.adapter;

import android.view.View;

/**
 * Delete button of the confirm dialog. It reaches the adapter through the menu and more-button
 * listeners.
 */
class CommentDeleteListener implements View.OnClickListener {
    final CommentMenuCallback parent;

    final long id;

    CommentDeleteListener(CommentMenuCallback parent, int i) {
        this.parent = parent;
        // The comment is looked up by index when the dialog opens, so the one asked about is the
        // one deleted even if the list changes before the button is pressed.
        this.id = parent.parent.parent.comments.get(i).id;
    }

    @Override
    public void onClick(View v) {
        CommentAdapter adapter = parent.parent.parent;
        adapter.deleteComment(id);
    }
}
