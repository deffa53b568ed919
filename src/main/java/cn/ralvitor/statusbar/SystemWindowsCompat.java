package cn.ralvitor.statusbar;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** Makes the content view of a window leave room for the status bar, or draw under it. */
public final class SystemWindowsCompat {
    interface FitsImpl {
        void setContentFitsSystemWindows(Window window, boolean fits);
    }

    /** Sets the flag on the content view. */
    static class BaseFitsImpl implements FitsImpl {
        @Override
        public void setContentFitsSystemWindows(Window window, boolean fits) {
            View content = contentChild(window);
            if (content != null) {
                content.setFitsSystemWindows(fits);
            }
        }
    }

    /** Asks for the window insets again, so a changed flag takes effect at once. */
    static class DefaultFitsImpl implements FitsImpl {
        @Override
        public void setContentFitsSystemWindows(Window window, boolean fits) {
            View content = contentChild(window);
            if (content != null) {
                ViewCompat.requestApplyInsets(content);
            }
        }
    }

    private static final FitsImpl IMPL = Build.VERSION.SDK_INT >= 19 ? new StatusBarImplDelegate() : new StatusBarImplNoop();

    static View contentChild(Window window) {
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        return content == null ? null : content.getChildAt(0);
    }

    /** A full-screen window draws under the status bar; any other leaves room for it. */
    static void apply(Window window, boolean fullScreen) {
        IMPL.setContentFitsSystemWindows(window, !fullScreen);
    }
}
