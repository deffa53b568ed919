package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the content or the nav shows the right nav (1001); lifting the finger hides it again a
 * while later (1002, through DelayedMessageTask). The touch still goes on to the scroll view.
 */
class ScrollTouchListener implements View.OnTouchListener {
    final AlmanacModernChineseActivity activity;

    ScrollTouchListener(AlmanacModernChineseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                activity.handler.sendEmptyMessage(1001);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.handler.post(new DelayedMessageTask(this));
                break;
            default:
                break;
        }
        return false;
    }
}
