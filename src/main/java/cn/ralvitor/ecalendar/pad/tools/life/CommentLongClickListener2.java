package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.CommentShareHelper;

/**
 * Long-press handler for one comment row. It reuses one share helper per holder and points that
 * helper at this row's comment on every press.
 */
class CommentLongClickListener2 implements View.OnLongClickListener {
    final CommentItemHolder host;
    private final CommentBean comment;
    final int position;

    CommentLongClickListener2(CommentItemHolder host, CommentBean comment, int position) {
        this.host = host;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (host.shareHelper == null) {
            // The helper is created on the first long press and reused afterwards, so later
            // presses only swap the comment and the callback.
            host.shareHelper = new CommentShareHelper(host.activity);
        }
        host.shareHelper.setComment(comment);
        host.shareHelper.setCallback(new TabSelectCallback(this));
        host.shareHelper.show(v);
        // Returning true consumes the long press, so no ordinary click fires after the share popup
        // opens.
        return true;
    }
}
