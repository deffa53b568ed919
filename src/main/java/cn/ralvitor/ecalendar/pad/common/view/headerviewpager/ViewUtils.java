/*
 * Static helpers for the header pager: moving a view vertically by margin, scroll or translation
 * and reading that offset back, screen size, clamping, synthetic touch events and list filling.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * view utility functions
 */

public class ViewUtils {
    
    /**
     * Moves view up by offset pixels using mode 0 (negative top margin), 2 (scrollTo) or 1
     * (translation), and returns true only when something changed; mode 1 always returns true. For
     * offset 30, mode 0 sets topMargin to -30 and requests layout, while mode 2 scrolls to y 30. A
     * null view or unknown mode returns false.
     */
    @SuppressLint("NewApi")
    public static boolean setViewOffset(View view, int offset, int mode) {
        
        if (view == null) return false;
        
        int yOffset = -offset;
        
        boolean y_changed = false;
        switch (mode) {
            
            case 0:
                // 通过负的topMargin上移view
                ViewGroup.LayoutParams lp_ = view.getLayoutParams();
                // Margins are only set on FrameLayout children; any other parameter type leaves
                // the view unmoved and returns false.
                if (!(lp_ instanceof FrameLayout.LayoutParams)) return false;
                if (yOffset != ((FrameLayout.LayoutParams)lp_).topMargin) {
                    ((FrameLayout.LayoutParams)lp_).topMargin = yOffset;
                    y_changed = true;
                    view.requestLayout();
                }
                break;
            case 2:
                if (offset != view.getScrollY()) {
                    view.scrollTo(0, offset);
                    y_changed = true;
                }
                break;
            case 1:
                view.setTranslationY(yOffset);
                y_changed = true;
                break;
            default:
                return false;
        }
        
        return y_changed;
    }
    
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    
    /**
     * Reads back the offset in the same sign setViewOffset takes, so a top margin of -30 in mode 0
     * yields 30. Null view, non-FrameLayout params and unknown modes all give 0.
     */
    @SuppressLint("NewApi")
    public static float getViewOffset(View view, int axis_mode) {
        if (view == null) return 0;
        float offset = 0.0f;
        switch (axis_mode) {
            case 0:
                // 偏移量为负的topMargin
                ViewGroup.LayoutParams lp_ = view.getLayoutParams();
                if (!(lp_ instanceof FrameLayout.LayoutParams)) return 0;
                float ofs_ = ((FrameLayout.LayoutParams)lp_).topMargin;
                offset = -ofs_;
                break;
            case 2:
                offset = view.getScrollY();
                break;
            case 1:
                offset = view.getTranslationY();
                break;
            default:
                return 0.0f;
        
        }
        return offset;
    }
    
    public static float clamp(float value, float min, float max) {
        // With an inverted range the value passes through unchanged; otherwise clamp(5, 0, 3)
        // gives 3 and clamp(-1, 0, 3) gives 0.
        if (min > max) return value;
        return Math.min(Math.max(value, min), max);
    }
    
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        
        return outMetrics.heightPixels;
    }
    
    /**
     * Sends a cancel touch event to the view.
     */
    public static void cancelTouch(View view) {
        long now = SystemClock.uptimeMillis();
        // The cancel event sits at 0,0 with no meta state and is recycled right after dispatch, so
        // the view must not hold on to it.
        MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
    
    public static final boolean dispatchTouch(View v, MotionEvent e, int action) {
        long now = SystemClock.uptimeMillis();
        // Builds a fresh event with the given action at e's position and meta state, timed now,
        // leaving e itself untouched.
        MotionEvent newEvent = MotionEvent.obtain(now, now, action, e.getX(), e.getY(), e.getMetaState());
        boolean used = v.dispatchTouchEvent(newEvent);
        newEvent.recycle();
        return used;
    }
    
    /**
     * Appends new instances of t until list holds count elements, so the class needs an accessible
     * no-argument constructor; with size 2 and count 5 it adds 3. If creating an instance fails,
     * the trace is printed and the list is left partly filled.
     */
    public static <T> void fillList(ArrayList<T> list, int count, Class<T> t) {
        if (list == null) list = new ArrayList<T>();
        int enlargeSize = count - list.size();
        if (enlargeSize <= 0) return;
        list.ensureCapacity(count);
        while (enlargeSize > 0) {
            try {
                list.add(t.newInstance());
                enlargeSize--;
            } catch (InstantiationException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }
        }
    }
    
    public static int subtract(int minuend, int subtrahend) {
        return minuend - subtrahend;
    }
    
}
