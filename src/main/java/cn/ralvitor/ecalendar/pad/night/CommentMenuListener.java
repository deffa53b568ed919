/*
 * Acts on the comment popup menu. The row position picks the comment from the activity's adapter:
 * index 0 reports it, and index 1 asks for confirmation before deleting. Any other index is
 * ignored.
 */
package cn.ralvitor.ecalendar.pad.night;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.CommentMenu;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

class CommentMenuListener implements CommentMenu.OnPopupItemClickListener {

    final NightDiscussActivity activity;

    CommentMenuListener(NightDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPopupItemClick(int position, int menuIndex) {
        CommentBean comment = (CommentBean) activity.adapter.getItem(position);
        if (menuIndex == 0) {
            activity.reportComment(comment);
        } else if (menuIndex == 1) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessageResId(R.string.delete_my_comment_notice);

            dialog.setPositiveButton(R.string.btn_delete, new CommentDeleteListener(this, comment));

            dialog.setNegativeButton(R.string.btn_cancel, null);
            dialog.show();
        }
    }
}
