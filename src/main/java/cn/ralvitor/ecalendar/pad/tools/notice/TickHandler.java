/*
 * On message 0, calls refreshSnooze and requeues message 0 one second later. The loop repeats each
 * second until removeMessages(0) drops the pending message.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.os.Handler;
import android.os.Message;

/**
 * 每秒刷新一次<br/>
 * 
 */
class TickHandler extends Handler {
    final NoticeDetailActivity activity;

    TickHandler(NoticeDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 0) {
            this.activity.refreshSnooze();
            this.sendEmptyMessageDelayed(0, 1000L);
        }

    }
}
