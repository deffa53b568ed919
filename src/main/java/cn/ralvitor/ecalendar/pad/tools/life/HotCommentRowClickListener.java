/*
 * Handles taps on a hot-comment row's more and praise buttons, reaching the details activity
 * through its MessageHandler. More binds and shows the comment operate dialog. Praise calls
 * praiseComment with true, where the plain comment rows pass false. Other view ids do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.padcalendar.R;

class HotCommentRowClickListener implements View.OnClickListener {
    final LifeDetailsActivity.MessageHandler holder;

    HotCommentRowClickListener(LifeDetailsActivity.MessageHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.imageView_more:
                    // The tag is the list position stored by CommentItemHolder.bind. It indexes
                    // hotComments.
                    int tag = Integer.valueOf(v.getTag().toString());
                    // threadId must parse as a long. Otherwise the exception lands in the catch
                    // and the dialog is not shown.
                    holder.activity.commentOperateDialog.bind(holder.activity.hotComments.get(tag), tag, Long.parseLong(holder.activity.threadId));
                    // The dialog is not shown while the activity is finishing.
                    if (!holder.activity.isFinishing()) {
                        holder.activity.commentOperateDialog.show();
                    }
                    break;
                case R.id.ll_zan:
                    // A bad tag here also throws and is only printed by the catch.
                    int tag2 = Integer.valueOf(v.getTag().toString());
                    holder.activity.praiseComment(tag2, true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
