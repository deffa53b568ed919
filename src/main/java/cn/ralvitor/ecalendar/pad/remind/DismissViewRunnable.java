package cn.ralvitor.ecalendar.pad.remind;

import android.view.View;
import android.view.WindowManager;

class DismissViewRunnable implements Runnable {
    final View view;
    final RemindFloatWindow.OnDismissListener callback;
    final int mode;
    final WindowManager windowManager;

    DismissViewRunnable(View view, RemindFloatWindow.OnDismissListener callback,
                        int mode, WindowManager windowManager) {
        this.view = view;
        this.callback = callback;
        this.mode = mode;
        this.windowManager = windowManager;
    }

    @Override public void run() {
        int[] loc = new int[2];
        // Position must be read before removeView; the second flag is true when the view's top is
        // at screen y 0.
        view.getLocationOnScreen(loc);
        callback.onDismiss(mode == 2, loc[1] == 0);
        windowManager.removeView(view);
    }
}
