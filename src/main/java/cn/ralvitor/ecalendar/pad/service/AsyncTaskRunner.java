/*
 * Runs posted Runnables one at a time, in post order, on a single background HandlerThread that
 * starts when the class is first loaded.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.os.Handler;
import android.os.HandlerThread;

/*package*/ final class AsyncTaskRunner {

    /**
     * Started in the static block and never quit here, so it lives as long as the process.
     */
    private static final HandlerThread workerThread;
    private static final Handler workerHandler;

    static {
        workerThread = new HandlerThread("AsyncHandler");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static void post(Runnable runnable) {
        workerHandler.post(runnable);
    }

}
