/*
 * Fits strategy that first runs the BaseFitsImpl behaviour, then DefaultFitsImpl's, with the same
 * window and flag each time.
 */
package cn.ralvitor.statusbar;

import android.view.Window;

final class StatusBarImplDelegate extends SystemWindowsCompat.BaseFitsImpl {
    private final SystemWindowsCompat.FitsImpl delegate;

    StatusBarImplDelegate() {
        super();
        this.delegate = new SystemWindowsCompat.DefaultFitsImpl();
    }

    @Override
    public void setContentFitsSystemWindows(Window window, boolean fits) {
        super.setContentFitsSystemWindows(window, fits);
        this.delegate.setContentFitsSystemWindows(window, fits);
    }
}
