/*
 * Handles taps inside one comment row, using the comment and position captured when the row was
 * bound.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.view.View;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoCommentMoreDialog;
import cn.ralvitor.padcalendar.R;

class CommentItemClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentBean comment;
    final int position;

    CommentItemClickListener(CommentAdapter adapter, CommentBean comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        try {
            // Only two view ids act: the praise area toggles praise through the adapter, and the
            // more button opens the adapter's shared dialog; any other id does nothing.
            switch (v.getId()) {
                case R.id.ll_zan:
                    adapter.praiseComment(position);
                    break;
                case R.id.imageView_more:
                    // The dialog is built once per adapter, with the adapter as its action
                    // listener, and is filled again for this row before each show; is_my_commont
                    // equal to 1 marks the user's own comment.
                    if (adapter.commentDialog == null) {
                        adapter.commentDialog = new VideoCommentMoreDialog(adapter.context);
                        adapter.commentDialog.setActionListener(adapter);
                    }
                    adapter.commentDialog.setMine(comment.is_my_commont == 1);
                    adapter.commentDialog.setPosition(position);
                    adapter.commentDialog.setComment(comment);
                    adapter.commentDialog.show();
                    break;
            }
        } catch (Exception e) {
            // Any exception is logged by its message and not rethrown, so a failed tap leaves the
            // list usable.
            Logger.error(e.getMessage());
        }
    }
}
