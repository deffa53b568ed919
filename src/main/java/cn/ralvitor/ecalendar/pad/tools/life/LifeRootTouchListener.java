package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.MotionEvent;
import android.view.View;

class LifeRootTouchListener implements View.OnTouchListener {
    final LifeMoreTagsFragment fragment;

    LifeRootTouchListener(LifeMoreTagsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Marks the next page change as user-caused; the pager still handles the touch.
        this.fragment.isSelected = true;
        return false;
    }
}
