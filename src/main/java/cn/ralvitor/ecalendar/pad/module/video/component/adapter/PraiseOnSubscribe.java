/*
 * Starts the praise toggle for one comment on the io scheduler when the Observable built in
 * CommentAdapter.praiseComment is subscribed. CommentManager.praiseComment reports back through
 * PraiseResultCallback, which packs the two flags into a PraiseResult for PraiseSubscriber.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.tools.life.CommentManager;

class PraiseOnSubscribe implements rx.Observable.OnSubscribe<CommentAdapter.PraiseResult> {
    final CommentAdapter adapter;
    final CommentBean comment;

    PraiseOnSubscribe(CommentAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void call(rx.Subscriber<? super CommentAdapter.PraiseResult> subscriber) {
        CommentManager.getInstance().praiseComment(ApplicationManager.appContext, comment,
                new PraiseResultCallback(this, subscriber));

    }
}
