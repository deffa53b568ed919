/*
 * Runs the delete request on the io scheduler when the Observable built in
 * CommentAdapter.deleteComment is subscribed. The position field holds the comment id passed in,
 * and that id goes to CommentManager.deleteComment. DeleteResultCallback then forwards the boolean
 * outcome to the subscriber.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.tools.life.CommentManager;

class DeleteCommentOnSubscribe implements rx.Observable.OnSubscribe<Boolean> {
    final CommentAdapter adapter;
    final int position;

    DeleteCommentOnSubscribe(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void call(rx.Subscriber<? super Boolean> subscriber) {
        CommentManager.getInstance().deleteComment(ApplicationManager.appContext, position,
                new DeleteResultCallback(this, subscriber));
    }
}
