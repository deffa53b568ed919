/*
 * Groups the callback contracts for HTTP requests: three independent interfaces with different
 * sets of lifecycle hooks, and EmptyCallback, a BaseCallback whose every method does nothing. The
 * holder itself carries only a mutable message string that defaults to empty.
 */
package cn.ralvitor.ecalendar.pad.common.http;

/**
 * http请求回调持有类
 */
public abstract class CallbackHolder {
    /**
     * Starts as an empty string rather than null, so it can be concatenated or compared without a
     * null check.
     */
    public String message = "";

    /**
     * Lets a caller pass a BaseCallback where no notifications are wanted; subclasses override
     * only the hooks they need.
     */
    public static class EmptyCallback implements BaseCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(Object obj) {
        }

        /**
         * onStep and onFinish are not part of BaseCallback, so they are reachable only through an
         * EmptyCallback reference or subclass.
         */
        public void onStep(String text, int code) {
        }

        public void onFinish() {
        }

        @Override
        public void onFail(Object obj) {
        }

        @Override
        public void onSuccess(Object obj) {
        }
    }

    /**
     * 带有回调状态的回调接口
     */
    public interface FullCallback {
        public void onStart();

        public void onProgress(Object obj);

        public void onCache(Object obj);

        public void onRetry(Object obj);

        public void onUpdate(Object obj);

        public void onMerge(Object obj);

        public void onCommit(Object obj);

        public void onRollback(Object obj);

        public void onAbort(Object obj);
    }

    /**
     * 基础的回调接口
     */
    public interface BaseCallback {
        public void onStart();

        public void onProgress(Object obj);

        public void onFail(Object obj);

        public void onSuccess(Object obj);
    }

    /**
     * 扩展请求状态的回调接口
     */
    public interface ExtendedCallback {
        public void onStart();

        public void onProgress(Object obj);

        public void onPartial(Object obj);

        public void onRetry(Object obj);

        public void onFail(Object obj);

        public void onSuccess(Object obj);
    }

}
