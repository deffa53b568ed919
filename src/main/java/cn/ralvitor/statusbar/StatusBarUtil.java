package cn.ralvitor.statusbar;

import android.content.Context;

final class StatusBarUtil {
    /** The platform's status bar height in pixels, or 0 when it has none. */
    static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
