/*
 * Shows each emitted string as a toast through the application context, on the main thread where
 * the Observable delivers; completion and errors have no visible effect.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class MessageSubscriber extends rx.Subscriber<String> {
    final CommentAdapter adapter;

    MessageSubscriber(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(String s) {
        ViewUtils.showToast(ApplicationManager.appContext, s);
    }

    @Override
    public void onError(Throwable e) {

    }
}
