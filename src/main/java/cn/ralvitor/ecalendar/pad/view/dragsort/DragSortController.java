/*
 * Touch handling that lifts a row, moves it and drops it in a DragSortListView. A press on a row,
 * if it passes the handle check, records the row's position and finger height and brings the row
 * to the front with the drag colour. Each move shifts the row by the finger's offset and tells the
 * list when the row under the finger changes. Release drops it on the row under the finger, and
 * cancel drops it back on its start. The list gets onDrag and onDrop only after the row's offset
 * and background are restored.
 */
package cn.ralvitor.ecalendar.pad.view.dragsort;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Touch handling of a {@link DragSortListView}: a press on a row's drag handle (or anywhere on it
 * with no handle id) lifts the row, it follows the finger, and the release drops it on the row
 * under the finger. The first fixedCount rows neither move nor take a dropped row.
 */
public class DragSortController implements View.OnTouchListener {

    private final DragSortListView listView;
    private boolean removeEnabled;
    private boolean sortEnabled = true;
    private int dragInitMode;
    private int dragHandleId;
    private int backgroundColor;
    private int fixedCount;
    private int dragFrom = AdapterView.INVALID_POSITION;
    private int lastTarget;
    private float downY;
    private View dragView;
    private Drawable savedBackground;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    /** 0: a press on the handle starts the drag. */
    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    /** Colour of the row while it is dragged. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setFixedCount(int count) {
        fixedCount = count;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the list's own touch handling, so with sorting off
        // the list scrolls and clicks as usual.
        if (!sortEnabled || !listView.isDragEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            // Only a press that starts a drag returns true; otherwise the list gets the gesture.
            case MotionEvent.ACTION_DOWN:
                return startDrag(event);
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    dragView.setTranslationY(event.getY() - downY);
                    int target = targetAt(event);
                    // The list is told only when the target row changes, not on every move event,
                    // and lastTarget is the 'from' of the next onDrag.
                    if (target != lastTarget) {
                        listView.onDrag(lastTarget, target);
                        lastTarget = target;
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragView != null) {
                    int from = dragFrom;
                    // A cancelled gesture drops the row back where it started.
                    int to = event.getActionMasked() == MotionEvent.ACTION_UP ? targetAt(event) : from;
                    // from is read before endDrag because endDrag resets dragFrom to
                    // INVALID_POSITION.
                    endDrag();
                    listView.onDrop(from, to);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean startDrag(MotionEvent event) {
        int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
        if (position == AdapterView.INVALID_POSITION || position < fixedCount) {
            return false;
        }
        // Adapter positions are turned into child indices by subtracting the first visible
        // position.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        // The handle check applies only in mode 0 with a handle id set; otherwise a press anywhere
        // on a movable row starts the drag.
        if (dragInitMode == 0 && dragHandleId != 0) {
            View handle = row.findViewById(dragHandleId);
            if (handle == null || !hit(handle, row, event)) {
                return false;
            }
        }
        dragFrom = position;
        lastTarget = position;
        downY = event.getY();
        dragView = row;
        savedBackground = row.getBackground();
        row.setBackgroundColor(backgroundColor);
        row.bringToFront();
        return true;
    }

    private boolean hit(View handle, View row, MotionEvent event) {
        int[] rowLoc = new int[2];
        int[] handleLoc = new int[2];
        row.getLocationOnScreen(rowLoc);
        handle.getLocationOnScreen(handleLoc);
        // Moves the touch point from list coordinates to screen coordinates. For example, a row at
        // left 0 shown at screen x 100 with a touch at x 30 gives 130, which is inside a handle at
        // screen x 120 that is 40 wide.
        float x = event.getX() - row.getLeft() + rowLoc[0];
        float y = event.getY() - row.getTop() + rowLoc[1];
        return x >= handleLoc[0] && x < handleLoc[0] + handle.getWidth()
                && y >= handleLoc[1] && y < handleLoc[1] + handle.getHeight();
    }

    private int targetAt(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int position = AdapterView.INVALID_POSITION;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                // The row's place is counted by vertical order, not child index, because
                // bringToFront moves the dragged row to the end of the child list. Translation
                // does not change getTop, so the dragged row still ranks at its first place.
                position = listView.getFirstVisiblePosition() + rowsAbove(child);
                break;
            }
        }
        if (position == AdapterView.INVALID_POSITION) {
            // A point outside every row goes to the first visible row when it is above the list;
            // any other miss goes to the last visible row.
            position = event.getY() < 0 ? listView.getFirstVisiblePosition() : listView.getLastVisiblePosition();
        }
        // Drops can't land among the fixed rows: with fixedCount 2, position 0 becomes 2.
        return Math.max(fixedCount, position);
    }

    private int rowsAbove(View row) {
        int count = 0;
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (listView.getChildAt(i).getTop() < row.getTop()) {
                count++;
            }
        }
        return count;
    }

    private void endDrag() {
        dragView.setTranslationY(0);
        dragView.setBackground(savedBackground);
        dragView = null;
        dragFrom = AdapterView.INVALID_POSITION;
    }
}
