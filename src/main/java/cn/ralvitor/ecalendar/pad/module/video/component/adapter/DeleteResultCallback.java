/*
 * Turns CommentManager's boolean callback into the Rx stream by emitting the result as one onNext
 * to the subscriber captured at subscription; it calls neither onCompleted nor onError.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import cn.ralvitor.ecalendar.pad.tools.life.CommentManager;

class DeleteResultCallback implements CommentManager.BooleanCallback {
    final DeleteCommentOnSubscribe deleteSubscriber;
    final rx.Subscriber subscriber;

    DeleteResultCallback(DeleteCommentOnSubscribe deleteSubscriber, rx.Subscriber subscriber) {
        this.deleteSubscriber = deleteSubscriber;
        this.subscriber = subscriber;
    }

    @Override
    public void onResult(boolean result) {
        subscriber.onNext(result);
    }
}
