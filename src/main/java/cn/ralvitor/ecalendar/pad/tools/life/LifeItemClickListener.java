/*
 * Opens the comment details screen for the held comment, passing its id and the current user key;
 * when a share link exists it also passes the link, the category id and any pass-in user key.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class LifeItemClickListener implements View.OnClickListener {
	final CommentItemHolder item;

	LifeItemClickListener(CommentItemHolder _item) {
		item = _item;
	}

	@Override
	public void onClick(View v) {
        final Intent mIntent = new Intent(item.activity, LifeCommentDetailsActivity.class);
        // A null or empty share link turns the Show_Fishpool extra off and skips the other share
        // extras.
        if (TextUtils.isEmpty(item.shareLink)) {
            mIntent.putExtra("Show_Fishpool", false);
        } else {
            mIntent.putExtra("Show_Fishpool", true);
            mIntent.putExtra("share_link", item.shareLink);
            mIntent.putExtra("headline_category_id", item.categoryId);
            if (!TextUtils.isEmpty(item.passInUserKey)) {
                mIntent.putExtra("passInUserKey", item.passInUserKey);
            } 
        }
        mIntent.putExtra("comment_id", item.comment.id);
        mIntent.putExtra("userKey", item.currentUserKey);
        // A positive request code starts the screen for a result; zero or negative starts it
        // plainly.
        if (item.requestCode > 0) {
            item.activity.startActivityForResult(mIntent, item.requestCode);
        } else {
            item.activity.startActivity(mIntent);
        }
	}
}
