/*
 * Turns the stream of scroll changes into two events. The first change of a burst reports true,
 * and a delayed check, pushed back on every change, reports false once movement stops.
 */
package cn.ralvitor.ecalendar.pad.remind;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells when the user starts and stops moving it; it counts as stopped once the
 * position has not changed for 100 ms.
 */
public class RemindScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollStateChanged(boolean scrolling);
    }

    private static final long IDLE_DELAY = 100L;
    private OnScrollListener listener;
    private boolean scrolling;
    /**
     * Clearing scrolling here lets the next change report a new start.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
            if (listener != null) {
                listener.onScrollStateChanged(false);
            }
        }
    };

    public RemindScrollView(Context context) {
        super(context);
    }

    public RemindScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollOnListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!scrolling) {
            scrolling = true;
            if (listener != null) {
                listener.onScrollStateChanged(true);
            }
        }
        // Removing before posting keeps a single pending check: changes at 0, 40 and 90 ms give
        // one stop report at 190 ms.
        removeCallbacks(idleCheck);
        postDelayed(idleCheck, IDLE_DELAY);
    }
}
