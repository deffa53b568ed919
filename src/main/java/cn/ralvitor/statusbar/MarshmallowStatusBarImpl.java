/*
 * Sets the status bar colour and picks dark or light icons from the colour's brightness.
 */
package cn.ralvitor.statusbar;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Colours the status bar and uses dark status bar icons on a light colour. */
public class MarshmallowStatusBarImpl implements StatusBarImpl {
    @Override
    @TargetApi(23)
    public void setColor(Window window, int color) {
        // Translucent status must be off and system bar backgrounds on for setStatusBarColor to
        // take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Weighted brightness out of 255: white gives 255, which is light, so icons turn dark;
        // grey 128 gives 128, so icons stay light. A fully transparent colour is never light.
        boolean light = Color.alpha(color) > 0
                && (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 >= 192;
        // Only the light-icon bit changes; the other visibility flags are kept.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
