package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.MenuPopup;
import cn.ralvitor.padcalendar.R;

/**
 * Long-press handler for one reply row: a menu to praise, and to report or delete, that reply.
 */
class ReplyLongClickListener implements View.OnLongClickListener {
    final CommentItemHolder host;
    final CommentBean comment;
    final int position;

    ReplyLongClickListener(CommentItemHolder host, CommentBean comment, int position) {
        this.host = host;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Own comments offer delete, others report, as in CommentOperateDialog.
        String[] items = {host.activity.getString(R.string.zan),
                host.activity.getString(comment.is_my_commont == 1 ? R.string.delete : R.string.jubao)};
        new MenuPopup(host.activity, items, new ReplyMenuItemClickListener(this)).show(v);
        // Returning true consumes the long press, so no ordinary click fires after the menu
        // opens.
        return true;
    }
}
