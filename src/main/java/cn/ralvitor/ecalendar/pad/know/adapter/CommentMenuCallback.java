/*
 * Acts on the item chosen in a comment's pop-up menu. A report is sent at once for the comment at
 * that position, while a delete first asks for confirmation and only the positive button triggers
 * the request.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import cn.ralvitor.ecalendar.pad.common.CommentMenu;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

class CommentMenuCallback implements CommentMenu.OnPopupItemClickListener {
    final CommentMoreListener parent;

    CommentMenuCallback(CommentMoreListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPopupItemClick(int position, int type) {
        // 0: 举报，1: 删除
        if (type == 0) {
            CommentAdapter adapter = parent.parent;
            // The id is read when the item is picked, so the position must still be in range of
            // the list.
            adapter.reportComment(adapter.comments.get(position).id);
        } else if (type == 1) {
            ConfirmDialog dialog = new ConfirmDialog(parent.parent.activity);
            dialog.setMessageResId(R.string.delete_my_comment_notice);
            dialog.setPositiveButton(R.string.btn_delete,
                    new CommentDeleteListener(this, position));
            dialog.setNegativeButton(R.string.btn_cancel, null);
            dialog.show();
        }
    }
}
