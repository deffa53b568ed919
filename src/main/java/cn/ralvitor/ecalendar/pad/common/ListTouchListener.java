package cn.ralvitor.ecalendar.pad.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tracks the vertical drag direction of a list by writing into the list view's fields, after
 * passing each event to its optional touch listener. A down event records the start Y and resets
 * scrollOffset to -1; a move beyond touchSlop sets it to 0 for a downward drag or 1 for an upward
 * one; an up event clears scrollFlag.
 */
class ListTouchListener implements View.OnTouchListener {
    final ETBaseListView listView;

    ListTouchListener(ETBaseListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (listView.touchListener != null) {
            listView.touchListener.onTouch(v, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listView.scrollDistance = event.getY();
                listView.scrollOffset = -1;
                listView.scrollFlag = true;
                break;
            case MotionEvent.ACTION_MOVE:

                // A move arriving with the flag cleared starts a new baseline instead of
                // measuring.
                if (!listView.scrollFlag) {
                    listView.scrollDistance = event.getY();
                    listView.scrollOffset = -1;
                    listView.scrollFlag = true;
                } else {
                    // Example: start Y 100, current Y 130 gives 30; with touchSlop 8 that counts
                    // as downward, so scrollOffset becomes 0.
                    int scrollDirction = (int) (event.getY() - listView.scrollDistance);
                    if (Math.abs(scrollDirction) > listView.touchSlop) {
                        if (scrollDirction > 0) {
                            listView.scrollOffset = 0;
                        } else {
                            listView.scrollOffset = 1;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                listView.scrollFlag = false;
                break;
        }
        // Returning false leaves the event for the list's own scrolling.
        return false;
    }
}
