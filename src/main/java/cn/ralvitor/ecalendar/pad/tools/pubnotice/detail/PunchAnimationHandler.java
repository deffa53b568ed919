/*
 * Drives a timed redraw loop for PublicNoticePunchAnimationView. Each message 100 redraws the
 * view, adds 50 ms to its elapsed time and schedules the next tick until elapsedMillis reaches
 * 1000.
 */
package cn.ralvitor.ecalendar.pad.tools.pubnotice.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PunchAnimationHandler extends Handler {
    final PublicNoticePunchAnimationView animationView;

    PunchAnimationHandler(PublicNoticePunchAnimationView animationView, Looper mainLooper) {
        super(mainLooper);
        this.animationView = animationView;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 100) {
            animationView.postInvalidate();
            animationView.elapsedMillis += 50;
            // Starting from 0, this gives 20 redraws, and the last tick brings elapsedMillis to
            // 1000.
            if (animationView.elapsedMillis < 1000L) sendEmptyMessageDelayed(100, 50L);
        }
    }
}
