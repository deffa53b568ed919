/*
 * Opens the reply screen for a tapped hot comment, passing the post details and the tapped
 * comment's id and nickname to LifePublishActivity as extras.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

class HotCommentClickListener implements android.widget.AdapterView.OnItemClickListener {


    final LifeHotCommentsActivity activity;

    HotCommentClickListener(LifeHotCommentsActivity lifeHotCommentsActivity) {
        activity = lifeHotCommentsActivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Adapter positions count list headers, so they are subtracted first; with one header,
        // position 3 maps to comments index 2, and taps on headers or footers fall outside the
        // range and are ignored.
        i -= activity.commentListView.getHeaderViewsCount();
        if(i >= 0 && i < activity.comments.size())
        {
            CommentBean commentbean = activity.comments.get(i);
            Intent intent = new Intent(activity.context, cn.ralvitor.ecalendar.pad.tools.life.LifePublishActivity.class);
            intent.putExtra("flag", 3);
            intent.putExtra("Show_Fishpool", activity.showFishpool);
            intent.putExtra("post_id", activity.tid);
            intent.putExtra("share_link", activity.shareLink);
            // The same comment id goes, as a string, into both reply_to_comment_id and
            // base_comment_id; request code 2000 tags the returned result.
            intent.putExtra("reply_to_comment_id", (new StringBuilder())
                    .append(commentbean.id)
                    .toString());
            intent.putExtra("reply_to_nick", commentbean.user_nick);
            intent.putExtra("base_comment_id", (new StringBuilder())
                    .append(commentbean.id)
                    .toString());
            activity.startActivityForResult(intent, 2000);
        }
    }
}
