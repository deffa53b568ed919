package cn.ralvitor.statusbar;

import android.annotation.TargetApi;
import android.view.Window;
import android.view.WindowManager;

/**
 * On Lollipop and later, the window draws the status bar background itself in the given colour,
 * without translucency.
 */
public class LollipopStatusBarImpl implements StatusBarImpl {
    @Override
    @TargetApi(21)
    public void setColor(Window window, int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
