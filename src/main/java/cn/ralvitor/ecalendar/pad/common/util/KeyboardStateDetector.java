/*
 * Detects the soft keyboard appearing and disappearing. On every global layout it measures how
 * much of the root view's height lies outside the visible window frame, and it notifies listeners
 * only when that state flips. The constructor registers with the view tree observer at once, and
 * the showing flag sets the starting state.
 */
package cn.ralvitor.ecalendar.pad.common.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardStateDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private boolean keyboardShown;
    /**
     * Listeners are called in the order they were added, and null entries are skipped when
     * notifying.
     */
    private final List<KeyboardListener> listeners = new LinkedList<>();
    private int keyboardHeight = 0;

    public interface KeyboardListener {

        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    public KeyboardStateDetector(View rootView) {
        this(rootView, false);
    }

    public KeyboardStateDetector(View rootView, boolean showing) {
        this.rootView = rootView;
        this.keyboardShown = showing;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        // diff is the height hidden below the visible frame: for a 1600-pixel root and a
        // 1000-pixel visible frame it is 600, which listeners receive as the keyboard height. The
        // 100-pixel threshold works in both directions, so a diff of exactly 100 changes nothing.
        // Repeated layouts in the same state send no duplicate notifications.
        int diff = screenHeight - (r.bottom - r.top);
        //软键盘未展示
        if (!keyboardShown && diff > 100) {
            keyboardShown = true;
            notifyKeyboardShown(diff);
        } else if (keyboardShown && diff < 100) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }
}
