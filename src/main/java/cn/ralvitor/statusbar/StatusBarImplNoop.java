/*
 * Fits strategy whose method does nothing, leaving the window unchanged.
 */
package cn.ralvitor.statusbar;

import android.view.Window;

final class StatusBarImplNoop implements SystemWindowsCompat.FitsImpl {
    @Override
    public void setContentFitsSystemWindows(Window window, boolean fits) {
    }
}
