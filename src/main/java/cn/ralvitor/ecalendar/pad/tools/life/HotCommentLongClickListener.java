/*
 * Turns a long press into HotCommentView's viewClickListener.onViewClick with the pressed view.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class HotCommentLongClickListener implements View.OnLongClickListener {
    final HotCommentView owner;

    HotCommentLongClickListener(HotCommentView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        if (owner.viewClickListener != null) {
            owner.viewClickListener.onViewClick(view);
        }
        // Returning true consumes the long press even when no listener is set, so no ordinary
        // click follows.
        return true;
    }
}
