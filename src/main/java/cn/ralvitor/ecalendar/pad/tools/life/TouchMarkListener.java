/*
 * Marks the owning fragment's pendingFlag on every touch and returns false, so the view still
 * handles the touch event itself.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.MotionEvent;
import android.view.View;

class TouchMarkListener implements View.OnTouchListener {
    final VideoMoreTagsFragment owner;

    TouchMarkListener(VideoMoreTagsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the view sets pendingFlag.
        owner.pendingFlag = true;
        return false;
    }
}
