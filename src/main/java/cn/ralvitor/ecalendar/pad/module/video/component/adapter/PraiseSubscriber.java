/*
 * Applies a praise outcome on the main thread. On success it updates the comment's praise flag and
 * count in place and tells the listener which row changed; on failure it shows a toast.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PraiseSubscriber extends rx.Subscriber<CommentAdapter.PraiseResult> {
    final CommentAdapter adapter;
    final CommentBean comment;
    final int position;

    PraiseSubscriber(CommentAdapter adapter, CommentBean comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(CommentAdapter.PraiseResult result) {
        // Example: praise_num 5 with praised true gives has_praised 1 and praise_num 6; praised
        // false from 6 then gives has_praised 0 and praise_num 5.
        if(result.success) {
            if (result.praised) {
                comment.has_praised = 1;
                comment.praise_num += 1;
            } else {
                comment.has_praised = 0;
                comment.praise_num -= 1;
            }
            if (adapter.listener != null)
                adapter.listener.onPraised(position);
        } else {
            // On failure the praised flag picks the message: praise_failed when it is true,
            // otherwise unpraise_failed.
            if (result.praised)
                ViewUtils.showToast(ApplicationManager.appContext, R.string.praise_failed);
            else
                ViewUtils.showToast(ApplicationManager.appContext, R.string.unpraise_failed);
        }
    }

    @Override
    public void onError(Throwable e) {

    }
}
