/*
 * Touch listener for ETBaseRecyclerView that forwards each event to an external listener and
 * tracks the vertical drag direction in activePointerId: -1 for none yet, 0 for a drag downward
 * and 1 for upward. RecyclerScrollForwarder reads this value when scrolling stops.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.MotionEvent;
import android.view.View;

class RecyclerTouchListener implements View.OnTouchListener {
    final ETBaseRecyclerView recyclerView;

    RecyclerTouchListener(ETBaseRecyclerView etBaseRecyclerView) {
        this.recyclerView = etBaseRecyclerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (this.recyclerView.externalTouchListener != null) {
            this.recyclerView.externalTouchListener.onTouch(v, ev);
        }
        switch (ev.getAction()) {
            case 0:
                this.recyclerView.scrollOffset = ev.getY();
                this.recyclerView.activePointerId = -1;
                this.recyclerView.isTouching = true;
                break;
            case 1:
                this.recyclerView.isTouching = false;
                break;
            case 2:
                // A move arriving while isTouching is false sets the starting point instead of
                // measuring.
                if (!this.recyclerView.isTouching) {
                    this.recyclerView.scrollOffset = ev.getY();
                    this.recyclerView.activePointerId = -1;
                    this.recyclerView.isTouching = true;
                    break;
                }
                int deltaY = (int) (ev.getY() - this.recyclerView.scrollOffset);
                // Example: a start at y 100 and a move to y 130 with touchSlop 20 gives deltaY 30,
                // above the slop and positive, so the direction is 0.
                if (Math.abs(deltaY) > this.recyclerView.touchSlop) {
                    if (deltaY > 0) {
                        this.recyclerView.activePointerId = 0;
                        break;
                    }
                    this.recyclerView.activePointerId = 1;
                    break;
                }
                break;
        }
        // Returning false lets the view go on handling the event itself.
        return false;
    }
}
