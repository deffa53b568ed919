/*
 * Handles a choice from a comment's popup menu. Choice 0 reports the comment at the given position
 * through the hosting view, and choice 1 asks for confirmation before deleting it; any other
 * choice does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.CommentMenu;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

class CommentItemClickListener implements CommentMenu.OnPopupItemClickListener {
    final HotCommentViewRowClickListener holder;

    CommentItemClickListener(HotCommentViewRowClickListener rowClickListener) {
        this.holder = rowClickListener;
    }

    @Override
    public void onPopupItemClick(int position, int which) {
        if (which == 0) {
            // The comment id is passed as text, built by appending it to an empty StringBuilder.
            holder.host.reportComment((new StringBuilder()).append(holder.host.comments.get(position).id).toString());
        } else if (which == 1) {
            ConfirmDialog confirmDialog = new ConfirmDialog(holder.host.activity);
            confirmDialog.setMessageResId(R.string.delete_my_comment_notice);
            confirmDialog.setPositiveButton(R.string.btn_delete, new DeleteCommentClickListener(this, position));
            confirmDialog.setNegativeButton(R.string.btn_cancel, null);
            confirmDialog.show();
        }
    }
}
