/*
 * Turns touch gestures into motion for one WheelView. A drag moves the wheel directly. A fling
 * starts the view's scroller and hands further steps to the scroll handler through message 0. A
 * touch-down while the wheel is moving stops it. All three read and write the view's scroll fields
 * directly.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheelView;

    FlingGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns true only when this touch stopped a scroll already in progress.
        if (wheelView.isScrolling) {
            wheelView.scroller.forceFinished(true);
            wheelView.stopScrolling();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling starts from the absolute pixel position of the current item plus the partial
        // drag offset, so the scroller and WheelScrollHandler work in one coordinate.
        wheelView.scrollOffset = wheelView.currentItem * wheelView.getItemHeight() + wheelView.itemOffset;
        // A cyclic wheel gets a range of Integer.MAX_VALUE in both directions; otherwise the range
        // runs from 0 to item count times item height, e.g. 31 items of 40 px give 0 to 1240.
        int maxY = wheelView.isCyclic ? 0x7FFFFFFF : wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
        int minY = wheelView.isCyclic ? -maxY : 0;
        // The vertical velocity is negated and halved, so a fling travels a shorter distance than
        // the raw velocity would give.
        wheelView.scroller.fling(0, wheelView.scrollOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        // Message 0 runs the WheelScrollHandler loop, which ends by justifying the wheel onto an
        // item.
        wheelView.setNextMessage(0);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheelView.startScrolling();
        // distanceY is the previous minus the current touch position, hence the negation.
        wheelView.doScroll((int) -distanceY);
        return true;
    }
}
