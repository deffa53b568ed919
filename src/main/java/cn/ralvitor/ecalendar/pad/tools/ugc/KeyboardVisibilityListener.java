/*
 * Global-layout callback that detects the soft keyboard opening over a CustomUGCRelativeLayout by
 * comparing the window's visible frame with the root view's height. It acts once: on the first
 * layout where the hidden strip exceeds a quarter of the root height, it clears the layout's
 * enabled flag, unregisters itself, stores that height as panelHeight, redraws, and reports it to
 * any resize listener.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.ralvitor.ecalendar.pad.common.MLog;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CustomUGCRelativeLayout layout;
    final View activityRootView;

    KeyboardVisibilityListener(CustomUGCRelativeLayout customugcrelativelayout, View view) {
        layout = customugcrelativelayout;
        activityRootView = view;
    }

    @Override
    public void onGlobalLayout() {
        if (layout.enabled) {
            Rect rect = new Rect();
            activityRootView.getWindowVisibleDisplayFrame(rect);
            int rootHeight = activityRootView.getRootView().getHeight();
            int heightDiff = rootHeight - rect.bottom;
            MLog.d("heightDifference--->" + heightDiff);
            // For example, a root height of 1600 with a visible bottom of 1000 gives a difference
            // of 600, above 400, so the keyboard counts as shown; a difference of 100 does not.
            boolean isKeyboardShow = heightDiff > rootHeight / 4;
            if (isKeyboardShow) {
                // Clearing enabled and removing the listener make this a single measurement, so a
                // later change in keyboard height is not reported.
                layout.enabled = false;
                activityRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                layout.panelHeight = heightDiff;
                layout.postInvalidate();
                if (layout.resizeListener != null) {
                    layout.resizeListener.onResize(layout.panelHeight, rootHeight);
                }
            }
        }
    }
}
