/*
 * Opens LifeCommentDetailsActivity for the tapped row of the post's comment list. The comment's id
 * goes in the comment_id extra.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

/**
 * A tap on a comment of the post's list opens that comment's details.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final LifeDetailsActivity activity;

    ListItemClickListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views first. With one header, position 1 maps to comments
        // index 0. Header or footer taps fall outside the range and do nothing.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index < 0 || index >= activity.comments.size()) {
            return;
        }
        CommentBean comment = activity.comments.get(index);
        Intent intent = new Intent(activity, LifeCommentDetailsActivity.class);
        intent.putExtra("comment_id", comment.id);
        activity.startActivity(intent);
    }
}
