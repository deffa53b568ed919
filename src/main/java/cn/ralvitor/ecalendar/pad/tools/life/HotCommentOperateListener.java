/*
 * Opens the operate dialog of the details screen for a tapped hot comment, whose row index the
 * tapped view carries as its tag.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class HotCommentOperateListener implements HotCommentView.OnCommentViewClickListener {
    final LifeDetailsActivity.MessageHandler holder;
    HotCommentOperateListener(LifeDetailsActivity.MessageHandler holder){
        this.holder = holder;
    }

    @Override
    public void onViewClick(View v) {
        // The tag must read as an integer index into hotComments, and threadId must parse as a
        // long, or these calls throw.
        int i = Integer
                .valueOf(v.getTag()
                        .toString());
        holder.activity.commentOperateDialog.bind(
                holder.activity.hotComments
                        .get(i), i,
                Long.parseLong(holder.activity.threadId));
        if (!holder.activity.isFinishing()) {
            holder.activity.commentOperateDialog.show();
        }
    }
}
