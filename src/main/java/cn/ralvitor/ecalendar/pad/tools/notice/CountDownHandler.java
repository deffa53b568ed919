/*
 * Runs NoticeCountDownView's countdown on the given Looper. Message 2 calls getRemainTime and
 * requeues itself each second while running stays true. Message 1 copies the view's stored status,
 * value and unit strings into its five text views.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CountDownHandler extends Handler {
    final NoticeCountDownView viewRef;

    /**
     * handleMessage runs on this Looper's thread, and case 1 calls setText, so the Looper should
     * be the UI thread's.
     */
    CountDownHandler(NoticeCountDownView view, Looper looper) {
        super(looper);
        this.viewRef = view;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            // Case 1 only shows values that are already stored and computes nothing, so those
            // fields must be set before message 1 is sent.
            case 1:
                this.viewRef.haiyouText.setText(this.viewRef.statusText);
                this.viewRef.leftNumberView.setText(this.viewRef.firstValue);
                this.viewRef.leftTitleView.setText(this.viewRef.firstUnit);
                this.viewRef.rightNumberView.setText(this.viewRef.secondValue);
                this.viewRef.rightTitleView.setText(this.viewRef.secondUnit);
                break;
            case 2:
                // Clearing running ends the loop at the next tick, because no further message is
                // queued after it.
                if(this.viewRef.running) {
                    this.viewRef.getRemainTime();
                    this.sendEmptyMessageDelayed(2, 1000L);
                }
        }

    }
}
