/*
 * Reply button handler for HotCommentView. It sends users who are not logged in to the login
 * screen. Otherwise it opens LifePublishActivity in reply mode for the comment whose list index is
 * stored in the button's tag.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.padcalendar.R;

class ReplyClickListener implements View.OnClickListener {
    final HotCommentView owner;

    ReplyClickListener(HotCommentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Nothing else happens for a user who is not logged in; after logging in, they must tap
        // again.
        if (!AccountUtil.isLoggedIn(owner.activity)) {
            LoginTransActivity.launch(owner.activity, owner.activity.getResources().getString(R.string.please_login));
            return;
        }
        // The tag must be an Integer index set when the row was bound; indexes outside comments
        // are ignored.
        int pos = (int) view.getTag();
        if (pos < 0 || pos >= owner.comments.size()) {
            return;
        }
        CommentBean comment = owner.comments.get(pos);
        Intent intent = new Intent(owner.activity, LifePublishActivity.class);
        // Flag 3 is the value this reply path passes to LifePublishActivity; the same comment id
        // is sent as both the reply target and the base comment.
        intent.putExtra("flag", 3);
        intent.putExtra("Show_Fishpool", owner.showMore);
        intent.putExtra("post_id", "" + owner.itemId);
        intent.putExtra("reply_to_comment_id", "" + comment.id);
        intent.putExtra("reply_to_nick", comment.user_nick);
        intent.putExtra("base_comment_id", "" + comment.id);
        // Only a positive selectedPosition is used as the request code, so a result comes back to
        // that row; 0 or a negative value opens the screen without expecting a result.
        if (owner.selectedPosition > 0) {
            owner.activity.startActivityForResult(intent, owner.selectedPosition);
        } else {
            owner.activity.startActivity(intent);
        }
    }
}
