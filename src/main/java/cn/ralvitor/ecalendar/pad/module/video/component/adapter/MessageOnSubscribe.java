/*
 * Runs on the io scheduler when the Observable from CommentAdapter.showMessage is subscribed. It
 * passes the message to CommentManager.executeTask, and MessageCallback emits the string that
 * comes back.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.tools.life.CommentManager;

class MessageOnSubscribe implements rx.Observable.OnSubscribe<String> {
    final CommentAdapter adapter;
    final String message;

    MessageOnSubscribe(CommentAdapter adapter, String message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void call(rx.Subscriber<? super String> subscriber) {
        CommentManager.getInstance().executeTask(ApplicationManager.appContext, message, new MessageCallback(this, subscriber));
    }
}
