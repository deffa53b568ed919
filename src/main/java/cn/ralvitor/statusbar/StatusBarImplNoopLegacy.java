/*
 * Status bar strategy below SDK 19, where setColor does nothing.
 */
package cn.ralvitor.statusbar;

import android.view.Window;

final class StatusBarImplNoopLegacy implements StatusBarImpl {
    @Override
    public void setColor(Window window, int color) {
    }
}
