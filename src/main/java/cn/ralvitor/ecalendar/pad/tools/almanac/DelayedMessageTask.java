/*
 * Posts message 1002 to the activity handler, which delivers it 2300 ms after this task runs.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

class DelayedMessageTask implements Runnable {
    final ScrollTouchListener touchListener;

    DelayedMessageTask(ScrollTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.activity.handler.sendEmptyMessageDelayed(1002, 2300L);
    }
}
