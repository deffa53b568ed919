/*
 * Wraps a Handler bound to the main looper, so every runnable and message posted here runs on the
 * UI thread, whichever thread posts it. The helper methods are thin aliases over post,
 * postDelayed, removeCallbacks, removeCallbacksAndMessages and sendEmptyMessageDelayed.
 */
package cn.ralvitor.ecalendar.pad.common.util2;

import android.os.Handler;
import android.os.Looper;

/** A main-thread Handler with named helpers for delayed runnables and plain messages. */
public class DelayHandler extends Handler {

    public DelayHandler() {
        // Naming the main looper explicitly lets this be constructed on threads that have no
        // looper of their own.
        super(Looper.getMainLooper());
    }

    public DelayHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public void execute(Runnable runnable) { post(runnable); }
    public void postDelayedRunnable(Runnable runnable, long delay) { postDelayed(runnable, delay); }
    public void postRunnable(Runnable runnable, long delay) { postDelayed(runnable, delay); }
    public void postTask(Runnable runnable, long delay) { postDelayed(runnable, delay); }
    public void runDelayed(Runnable runnable, long delay) { postDelayed(runnable, delay); }
    public void cancelRunnable(Runnable runnable) { removeCallbacks(runnable); }
    public void removeRunnable(Runnable runnable) { removeCallbacks(runnable); }
    public void removeTask(Runnable runnable) { removeCallbacks(runnable); }
    /**
     * A null token removes every pending callback and message of this handler.
     */
    public void removeAll(Object token) { removeCallbacksAndMessages(token); }
    public void sendMessageDelayed(int what, long delay) { sendEmptyMessageDelayed(what, delay); }
}
