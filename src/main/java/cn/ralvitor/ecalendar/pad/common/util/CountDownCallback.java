package cn.ralvitor.ecalendar.pad.common.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Runs each ticker message for CountDownTimer2. It locks on the timer, so start and cancel cannot
 * interleave with a tick.
 */
class CountDownCallback implements Handler.Callback {
    final CountDownTimer2 timer;

    CountDownCallback(CountDownTimer2 timer) {
        this.timer = timer;
    }


    @Override
    public boolean handleMessage(Message msg) {

        synchronized (timer) {

            // A message handled after cancel() is dropped.
            if (timer.cancelled) {
                return false;
            }

            // elapsedRealtime keeps counting in deep sleep and does not follow wall-clock changes.
            final long millisLeft = timer.stopTime - SystemClock.elapsedRealtime();

            if (millisLeft <= 0) {
                timer.listener.onFinish();
            } else if (millisLeft < timer.countDownInterval) {
                // no tick, just delay until done
                timer.ticker.sendMessageDelayed(1, millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                timer.listener.onTick(millisLeft);

                // take into account user's onTick taking time to execute
                long delay = lastTickStart + timer.countDownInterval - SystemClock.elapsedRealtime();

                // special case: user's onTick took more than interval to
                // complete, skip to next interval
                while (delay < 0) {
                    // Example: with an interval of 1000 and an onTick of 2300 ms, the delay goes
                    // from -1300 to 700, and missed ticks are not replayed. countDownInterval must
                    // be positive or this never ends.
                    delay += timer.countDownInterval;
                }

                timer.ticker.sendMessageDelayed(1, delay);
            }
            return false;
        }
    }
}
