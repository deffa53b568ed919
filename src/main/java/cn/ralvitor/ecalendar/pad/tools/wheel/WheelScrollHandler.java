/*
 * Steps a WheelView's scroller once per message. Each step moves the wheel by the difference
 * between the last and the current scroller position, and the handler posts itself again until the
 * scroller finishes. It then justifies the wheel for message 0, or ends scrolling for any other
 * message.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
    final WheelView wheelView;

    WheelScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(Message msg) {
        wheelView.scroller.computeScrollOffset();
        int currY = wheelView.scroller.getCurrY();
        // scrollOffset holds the last position, so delta is the distance moved since the previous
        // step; going from 120 to 100 gives 20.
        int delta = wheelView.scrollOffset - currY;
        wheelView.scrollOffset = currY;
        if (delta != 0) {
            wheelView.doScroll(delta);
        }
        // Within one pixel of the target the scroller is forced to finish, so the loop can stop.
        if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1) {
            wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }
        if (!wheelView.scroller.isFinished()) {
            // The same what value is resent, so the message keeps its finishing action until the
            // scroller ends.
            wheelView.scrollHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            wheelView.justifyItem();
        } else {
            wheelView.onScrollStopped();
        }
    }
}
