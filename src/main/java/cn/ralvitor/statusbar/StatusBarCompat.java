/*
 * Picks one status bar strategy for the whole process when the class loads, from the SDK level and
 * whether the device runs EMUI. applyStatusBarColor then leaves fullscreen windows alone and skips
 * all windows while StatusBarFlags.enabled is true. Otherwise it colours the bar through the
 * chosen strategy and applies the fits-system-windows setting through SystemWindowsCompat.
 */
package cn.ralvitor.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class StatusBarCompat {
    static StatusBarImpl impl;

    static {
        // For example, SDK 22 on EMUI gets KitKatStatusBarImpl, SDK 22 elsewhere
        // LollipopStatusBarImpl, and SDK 18 the no-op.
        if (Build.VERSION.SDK_INT >= 23) {
            impl = new MarshmallowStatusBarImpl();
        } else if ((Build.VERSION.SDK_INT < 21) || (isEmui())) {
            // EMUI on Lollipop falls back to the translucent status bar approach
            if (Build.VERSION.SDK_INT >= 19) {
                impl = new KitKatStatusBarImpl();
            } else {
                impl = new StatusBarImplNoopLegacy();
            }
        } else {
            impl = new LollipopStatusBarImpl();
        }
    }

    /**
     * EMUI is recognised by its API-level key in the system build.prop. If the file is missing or
     * cannot be read, the result is false.
     */
    private static boolean isEmui() {
        File localFile = new File(Environment.getRootDirectory(),
                "build.prop");
        if (localFile.exists()) {
            Properties localProperties = new Properties();
            FileInputStream localFileInputStream = null;
            try {
                localFileInputStream = new FileInputStream(localFile);
                localProperties.load(localFileInputStream);
            } catch (Exception localException) {
                localException.printStackTrace();
            } finally {
                if (localFileInputStream != null)
                    try {
                        localFileInputStream.close();
                    } catch (IOException localIOException) {
                        localIOException.printStackTrace();
                    }
            }
            return localProperties.containsKey("ro.build.hw_emui_api_level");
        }
        return false;
    }

    public static void setStatusBarColor(Activity activity, int color, boolean flag) {
        applyStatusBarColor(activity.getWindow(), color, flag);
    }

    /**
     * flag is passed to SystemWindowsCompat.apply after the colour is set.
     */
    public static void applyStatusBarColor(Window window, int color, boolean flag) {
        // fullscreen windows are left untouched
        if (((WindowManager.LayoutParams.FLAG_FULLSCREEN & window.getAttributes().flags) > 0)
                || (StatusBarFlags.enabled))
            return;
        impl.setColor(window, color);
        SystemWindowsCompat.apply(window, flag);
    }

    @TargetApi(14)
    static void setContentFitsSystemWindows(Window window, boolean flag) {
        // Only the first child of the content frame is changed; before any content view is set,
        // nothing changes.
        ViewGroup localViewGroup = (ViewGroup) window.findViewById(android.R.id.content);
        View localView = localViewGroup.getChildAt(0);
        if (localView != null)
            localView.setFitsSystemWindows(flag);
    }
}
