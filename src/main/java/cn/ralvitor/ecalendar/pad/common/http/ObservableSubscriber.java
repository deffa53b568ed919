/*
 * RxJava Subscriber with empty onCompleted and onError, so subclasses implement only onNext and
 * errors are dropped.
 */
package cn.ralvitor.ecalendar.pad.common.http;

/**
 * 忽略完成与错误事件的Subscriber
 */

public abstract class ObservableSubscriber<T> extends rx.Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
