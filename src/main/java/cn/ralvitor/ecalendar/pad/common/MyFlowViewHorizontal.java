/*
 * Keeps three children in one FrameLayout and places them only by translationX: previous at
 * -width, shown at 0 and next at +width, all moved by one common offset. A drag that
 * onInterceptTouchEvent takes moves them live through place. A release past a quarter of the
 * width, or showNext/showPrevious, makes flip animate all three by the same distance, after which
 * rotate reassigns the references and snaps them back. The dragging and animating flags keep
 * onLayout, new flips and new drags from disturbing a move in progress.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Three pages side by side (previous, shown, next) flipped by a horizontal swipe or showNext /
 * showPrevious. After a flip the pages rotate, so the page that left on the far side becomes the
 * new neighbour for the owner to fill, and the listener hears onFlip(true) for next.
 */
public class MyFlowViewHorizontal extends FrameLayout {

    /** Told after each flip; true means the next page is now shown. Override any one of the names. */
    public interface FlipListener {
        /**
         * The defaults form a chain from onFlip to onSlide to onPageFlipped. A listener overriding
         * any one of them is reached from rotate's onFlip call, and overriding onFlip stops the
         * chain there.
         */
        default void onFlip(boolean next) { onSlide(next); }
        default void onSlide(boolean next) { onPageFlipped(next); }
        default void onPageFlipped(boolean next) {}
    }

    public interface OnFlowPageListener extends FlipListener {
    }

    private View preView, nowView, nextView;
    private FlipListener listener;
    /**
     * canLeftFlip gates leftward swipes (dx < 0, showing next) and canRightFlip gates rightward
     * ones. Both are checked only on touch paths; showNext and showPrevious ignore them.
     */
    private boolean canLeftFlip = true, canRightFlip = true, animate = true, dragging, animating;
    private float downX, downY;
    private final int touchSlop;

    public MyFlowViewHorizontal(Context context) {
        this(context, null);
    }

    public MyFlowViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViews(View pre, View now, View next) {
        removeAllViews();
        preView = pre;
        nowView = now;
        nextView = next;
        addView(pre);
        addView(now);
        addView(next);
        // Before the first layout getWidth() is 0, so all three pages sit at 0 until onLayout
        // calls place(0) with the real width.
        place(0);
    }

    public void initViews(View pre, View now, View next) {
        setViews(pre, now, next);
    }

    public View getPreView() { return preView; }
    public View getNowSelectView() { return nowView; }
    public View getNextView() { return nextView; }
    public boolean hasViews() { return nowView != null; }
    public boolean isFull() { return preView != null && nowView != null && nextView != null; }
    public boolean isIdle() { return !dragging && !animating; }
    public boolean isReady() { return isFull() && isIdle(); }

    public void setIsCanFlip(boolean left, boolean right) { canLeftFlip = left; canRightFlip = right; }
    public void setIsCanLeftFlip(boolean can) { canLeftFlip = can; }
    public void setIsCanRightFlip(boolean can) { canRightFlip = can; }
    public void setIsUseAnimationWhenScroll(boolean use) { animate = use; }
    public void setMyFlowViewHorizontalListener(FlipListener listener) { this.listener = listener; }

    public void showNext() { flip(true); }
    public void showPrevious() { flip(false); }

    private void place(float offset) {
        // With width 800 and offset -200, pre sits at -1000, now at -200 and next at 600.
        int w = getWidth();
        if (preView != null) preView.setTranslationX(offset - w);
        if (nowView != null) nowView.setTranslationX(offset);
        if (nextView != null) nextView.setTranslationX(offset + w);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // It skips the reset during a drag or animation so a relayout does not snap the pages back
        // mid-move.
        if (!dragging && !animating) place(0);
    }

    private void flip(final boolean next) {
        // A flip needs all three pages, and any flip asked for while one is animating is dropped.
        if (!isFull() || animating) return;
        if (animate && getWidth() > 0) {
            animating = true;
            float target = next ? -getWidth() : getWidth();
            for (View v : new View[]{preView, nowView, nextView}) {
                // Each view moves by the target minus now's current translation. After a drag of
                // -300 on width 800, all three move by -500, which puts now at -800 and next at 0.
                v.animate().translationXBy(target - nowView.getTranslationX()).setDuration(250).start();
            }
            // The 260 ms delay outlasts the 250 ms animation, so rotate's place(0) runs after the
            // views stop. animating is cleared first so a new flip can follow.
            postDelayed(() -> {
                animating = false;
                rotate(next);
            }, 260);
        } else {
            // With animation off or no width yet, the pages rotate at once.
            rotate(next);
        }
    }

    private void rotate(boolean next) {
        View old;
        if (next) {
            old = preView;
            preView = nowView;
            nowView = nextView;
            nextView = old;
        } else {
            old = nextView;
            nextView = nowView;
            nowView = preView;
            preView = old;
        }
        // It resets the translations so the reassigned pages sit at -width, 0 and +width again.
        place(0);
        if (listener != null) {
            listener.onFlip(next);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag starts only for a horizontal move beyond the touch slop, larger than the
                // vertical move and toward an allowed side. Returning true takes the gesture from
                // the children.
                if (isFull() && !animating && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && (dx < 0 ? canLeftFlip : canRightFlip)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && isFull();
        }
        float dx = event.getX() - downX;
        // A move toward a blocked side is pinned to 0, so the pages stay put.
        if (dx < 0 && !canLeftFlip || dx > 0 && !canRightFlip) dx = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                place(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With width 800 the release must travel over 200 px. A negative dx flips to next,
                // and ACTION_CANCEL always springs back.
                if (Math.abs(dx) > getWidth() / 4f && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    flip(dx < 0);
                } else {
                    place(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
