package cn.ralvitor.ecalendar.pad.view.dragsort;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place; the drop listener reorders the data. The
 * dragging itself is done by a {@link DragSortController} set as touch listener.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    public interface DragSortListener extends DropListener, DragListener, RemoveListener {
    }

    private DropListener dropListener;
    private DragSortController floatViewManager;
    private boolean dragEnabled = true;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setFloatViewManager(DragSortController manager) {
        floatViewManager = manager;
    }

    public DragSortController getFloatViewManager() {
        return floatViewManager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** Row moved while dragging: tells a {@link DragListener}. */
    void onDrag(int from, int to) {
        if (dropListener instanceof DragListener) {
            ((DragListener) dropListener).drag(from, to);
        }
    }

    /** The drag ended over row to. */
    void onDrop(int from, int to) {
        if (dropListener != null) {
            dropListener.drop(from, to);
        }
    }
}
