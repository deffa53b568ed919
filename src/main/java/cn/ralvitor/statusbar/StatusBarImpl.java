/*
 * Strategy for colouring a window's status bar, chosen per SDK by StatusBarCompat.
 */
package cn.ralvitor.statusbar;

import android.view.Window;

public abstract interface StatusBarImpl {
    public abstract void setColor(Window window, int color);
}
