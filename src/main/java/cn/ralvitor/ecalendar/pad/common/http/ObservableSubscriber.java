package cn.ralvitor.ecalendar.pad.common.http;

/**
 * 忽略完成与错误事件的Subscriber
 */

public class ObservableSubscriber<T> extends h.l<T> {

    @Override
    public void c() {
    }

    /**
     * Errors are swallowed. A subclass that needs them must override this.
     */
    @Override
    public void onError(Throwable e) {
    }
}
