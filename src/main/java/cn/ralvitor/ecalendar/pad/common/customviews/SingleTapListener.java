/*
 * Gesture callback for RecyclerItemTouchListener's detector; returning true from onSingleTapUp
 * makes the detector report a completed single tap.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemTouchListener owner;

    SingleTapListener(RecyclerItemTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }
}
