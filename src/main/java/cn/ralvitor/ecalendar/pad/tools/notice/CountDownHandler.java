package cn.ralvitor.ecalendar.pad.tools.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the given looper. What 1 copies the prepared texts into the views; what 2 recomputes the
 * remaining time and re-posts itself every 1000 ms.
 */
class CountDownHandler extends Handler {
    final NoticeCountDownView viewRef;

    CountDownHandler(NoticeCountDownView view, Looper looper) {
        super(looper);
        this.viewRef = view;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                this.viewRef.dayView.setText(this.viewRef.dayText);
                this.viewRef.hourView.setText(this.viewRef.hourText);
                this.viewRef.minuteView.setText(this.viewRef.minuteText);
                this.viewRef.secondView.setText(this.viewRef.secondText);
                this.viewRef.suffixView.setText(this.viewRef.suffixText);
                break;
            case 2:
                // Clearing isRunning ends the loop at the next tick, because no further message is
                // queued after it.
                if(this.viewRef.isRunning) {
                    this.viewRef.getRemainTime();
                    this.sendEmptyMessageDelayed(2, 1000L);
                }
        }

    }
}
