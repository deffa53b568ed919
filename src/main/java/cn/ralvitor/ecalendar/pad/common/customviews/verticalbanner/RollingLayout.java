/*
 * Shows one adapter view at a time and, while rolling, replaces it every few seconds with the next
 * item, which slides up from below as the old one slides out of the top. The fields position,
 * current and rolling are shared by the roll task, the data observer and the public methods.
 * setAdapter swaps the observer, shows item 0 and, with auto start, begins rolling. Attaching to a
 * window starts rolling again and detaching stops it.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.verticalbanner;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Shows one item of an adapter at a time and rolls up to the next one every few seconds, from the
 * last back to the first. With auto start, setting an adapter of two or more items starts rolling.
 */
public class RollingLayout extends FrameLayout {

    /**
     * Milliseconds between rolls; each roll schedules the next one right after starting its
     * animations.
     */
    private static final long ROLL_INTERVAL = 3000L;
    private static final long ROLL_DURATION = 400L;

    private BaseAdapter adapter;
    /**
     * Index of the item on screen, always below the adapter's count while rolling.
     */
    private int position;
    private boolean autoStart;
    private boolean rolling;
    private View current;

    /**
     * On any data change it goes back to item 0, since position may now be past the end;
     * rescheduling gives the new first item a full interval.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            position = 0;
            showItem();
            if (rolling) {
                removeCallbacks(rollTask);
                postDelayed(rollTask, ROLL_INTERVAL);
            }
        }
    };

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            // Nothing happens and nothing is rescheduled once rolling stops or fewer than two
            // items remain, so the cycle ends here.
            if (!rolling || adapter == null || adapter.getCount() < 2) {
                return;
            }
            // Wraps after the last item: with 3 items, position 2 becomes 0.
            position = (position + 1) % adapter.getCount();
            final View old = current;
            View next = adapter.getView(position, null, RollingLayout.this);
            addView(next);
            current = next;
            // The new view starts one full height below and the old one leaves one full height
            // above: with a height of 120 pixels, new goes 120 to 0 and old goes 0 to -120.
            int height = getHeight();
            next.setTranslationY(height);
            next.animate().translationY(0).setDuration(ROLL_DURATION).start();
            if (old != null) {
                old.animate().translationY(-height).setDuration(ROLL_DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removed only at the end of its slide, so both views are visible during
                        // the animation.
                        removeView(old);
                    }
                }).start();
            }
            postDelayed(this, ROLL_INTERVAL);
        }
    };

    public RollingLayout(Context context) {
        super(context);
    }

    public RollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Stopping first keeps a pending roll from running against the new adapter.
        stopRolling();
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        position = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        showItem();
        if (autoStart) {
            startRolling();
        }
    }

    private void showItem() {
        // Also removes a view still sliding out from an earlier roll.
        removeAllViews();
        current = null;
        if (adapter != null && adapter.getCount() > 0) {
            current = adapter.getView(position, null, this);
            addView(current);
        }
    }

    public void startRolling() {
        // The rolling check keeps a second call from posting a second task.
        if (!rolling && adapter != null && adapter.getCount() > 1) {
            rolling = true;
            postDelayed(rollTask, ROLL_INTERVAL);
        }
    }

    public void stopRolling() {
        rolling = false;
        removeCallbacks(rollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            startRolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the pending task stops rolls while the view is off screen.
        stopRolling();
    }
}
