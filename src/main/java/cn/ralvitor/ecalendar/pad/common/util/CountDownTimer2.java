package cn.ralvitor.ecalendar.pad.common.util;

import android.os.SystemClock;

import cn.ralvitor.ecalendar.pad.common.util2.DelayHandler;

/**
 * A countdown driven by DelayHandler messages with what 1. setListener must be called before
 * start().
 */
public class CountDownTimer2 {

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    TickListener listener;

    /**
     * Elapsed realtime in millis when the countdown should stop.
     */
    long stopTime;

    boolean cancelled = false;

    /**
     * Length of the countdown in millis.
     */
    private long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    final long countDownInterval;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link TickListener#onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link TickListener#onTick(long)} callbacks.
     */
    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        cancelled = true;
        // Clears pending ticks. The cancelled flag also makes a message already in handleMessage
        // return without calling back.
        ticker.removeMessages(1);
    }


    /**
     * The callback reads listener, stopTime, cancelled and countDownInterval directly under this
     * object's lock.
     */
    DelayHandler ticker = new DelayHandler(new CountDownCallback(this));

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimer2 start() {
        cancelled = false;
        if (millisInFuture <= 0) {
            // With zero or negative duration, onFinish fires at once on the calling thread and
            // nothing is scheduled.
            listener.onFinish();
            return this;
        }
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        ticker.sendEmptyMessage(1);
        return this;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

}
