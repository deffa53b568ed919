/*
 * Scroll view that reports each scroll position change to one optional listener after the base
 * class has handled it.
 */
package cn.ralvitor.ecalendar.pad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ETScrollView extends ScrollView {
    private ScrollViewListener listener = null;

    public ETScrollView(Context context) {
        super(context);
    }

    public ETScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Without a listener the scroll is handled only by the base class.
        if (listener != null) {
            listener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Replaces any previous listener; passing null turns reporting off.
        this.listener = scrollViewListener;
    }

    /**
     * Receives the new and the previous horizontal and vertical scroll offsets.
     */
    public static interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
