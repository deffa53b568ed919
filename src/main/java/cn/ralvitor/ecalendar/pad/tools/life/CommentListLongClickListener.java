/*
 * Handles a long press on the comment list. It turns the adapter position into an index in the
 * activity's comments, binds that comment, its index and the numeric thread id to the operate
 * dialog, and shows the dialog unless the activity is finishing.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

class CommentListLongClickListener implements AdapterView.OnItemLongClickListener {
    final LifeDetailsActivity activity;

    CommentListLongClickListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header, a press on row 1 gives index 0, and a press on the header gives -1,
        // which the range check drops.
        position -= activity.listView.getHeaderViewsCount();  //去掉Header的偏移
        if (position >= 0 && position < activity.comments.size()) {
            activity.commentOperateDialog.bind((CommentBean) activity.comments.get(position), position, Long.parseLong(activity.threadId));
            if (!activity.isFinishing()) {
                activity.commentOperateDialog.show();
            }
        }
        // Returns true even when the press is ignored, so every long press is consumed.
        return true;
    }
}
