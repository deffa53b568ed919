/*
 * Detects when horizontal scrolling stops by polling. Each message 0 compares the activity's saved
 * scroll position with the current one: if unchanged it reports onScrollStopped, otherwise it
 * saves the position and checks again 60 ms later.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.MLog;

class ScrollStopHandler extends Handler {
    final HoriScrollViewContainer4GestureActivity activity;

    ScrollStopHandler(HoriScrollViewContainer4GestureActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 0) {
            if(this.activity.lastScrollX == this.activity.scrollX) {
                MLog.e("滚动 停止了");
                if(this.activity.scrollListener != null) {
                    this.activity.scrollListener.onScrollStopped();
                }
            } else {
                // The next check is queued before lastScrollX is updated, but it runs later, so it
                // compares against the value saved here.
                this.activity.handler.sendMessageDelayed(this.activity.handler.obtainMessage(0), 60L);
                this.activity.lastScrollX = this.activity.scrollX;
            }
        }

    }
}
