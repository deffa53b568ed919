package cn.ralvitor.ecalendar.pad.remind;

import android.view.View;
import android.view.WindowManager;

class DismissViewRunnable implements Runnable {
    final View view;
    final RemindNotifier.OverlayResultCallback callback;
    final int mode;
    final WindowManager windowManager;

    DismissViewRunnable(View view, RemindNotifier.OverlayResultCallback callback,
                        int mode, WindowManager windowManager) {
        this.view = view;
        this.callback = callback;
        this.mode = mode;
        this.windowManager = windowManager;
    }

    @Override public void run() {
        int[] loc = new int[2];
        // Position must be read before removeView; the first flag is true when the view's top is
        // at screen y 0.
        view.getLocationOnScreen(loc);
        callback.onResult(loc[1] == 0, mode == 2);
        windowManager.removeView(view);
    }
}
