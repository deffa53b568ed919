package cn.ralvitor.ecalendar.pad.common.net;

/** The callbacks the models hand their results to. */
public class DataCallbacks {

    public interface DataCallback {
        void onStart(Object o);

        void onSuccess(Object o);

        void onFail(Object o);

        void onFinish(Object o);
    }

    /** A DataCallback whose hooks are no-ops unless overridden; onFinish goes on to onCompleted. */
    public abstract static class ResultCallback implements DataCallback {
        @Override public void onStart(Object o) {}
        @Override public void onSuccess(Object o) {}
        @Override public void onFail(Object o) {}
        @Override public void onFinish(Object o) { onCompleted(o); }
        public void onCompleted(Object o) {}
    }
}
