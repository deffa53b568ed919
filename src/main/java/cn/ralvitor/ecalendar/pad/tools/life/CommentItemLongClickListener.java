package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

/** A long press on a reply opens the copy/report/delete/reply dialog for it. */
class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LifeCommentDetailsActivity activity;

    CommentItemLongClickListener(LifeCommentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows come first, so they are subtracted to get the index in subList.
        int index = position - activity.replyListView.getHeaderViewsCount();
        if (activity.comment.subList != null && index >= 0 && index < activity.comment.subList.size()) {
            CommentBean bean = activity.comment.subList.get(index);
            activity.operateDialog.bind(bean, index, activity.comment.post_id);
            if (!activity.isFinishing()) {
                activity.operateDialog.show();
            }
        }
        return true;
    }
}
