package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class CommentLongClickListener3 implements View.OnLongClickListener {
    final HotCommentView owner;

    CommentLongClickListener3(HotCommentView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        if (owner.viewClickListener != null) {
            owner.viewClickListener.onViewClick(view);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
