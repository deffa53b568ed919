/*
 * Turns CommentManager's string callback into the Rx stream: each result string becomes one onNext
 * on the captured subscriber, which MessageSubscriber then shows as a toast.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import cn.ralvitor.ecalendar.pad.tools.life.CommentManager;

class MessageCallback implements CommentManager.StringCallback {
    final MessageOnSubscribe owner;
    final rx.Subscriber subscriber;


    MessageCallback(MessageOnSubscribe owner, rx.Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onComplete(String result) {
        subscriber.onNext(result);
    }
}
