/*
 * Acts on a comment-menu choice: item 0 reports the comment at the given row, item 1 asks for
 * confirmation before deleting it.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.CommentMenu;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

class CommentMenuListener implements CommentMenu.OnPopupItemClickListener {

	final CommentClickListener owner;

	CommentMenuListener(CommentClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onPopupItemClick(int row, int position) {
		if (position == 0) {
			owner.owner.reportComment("" + owner.owner.list.get(row).id);
		} else if (position == 1) {
			ConfirmDialog f = new ConfirmDialog(owner.owner.context);
			f.setMessageResId(R.string.delete_my_comment_notice);
			// The row is passed along so the delete listener can find the comment; cancel has no
			// listener and only closes the dialog.
			f.setPositiveButton(R.string.btn_delete, new CommentAdapterDeleteClickListener(this, row));
			f.setNegativeButton(R.string.btn_cancel, null);
			f.show();
		}
	}
}
