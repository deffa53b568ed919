/*
 * Colors the status bar through StatusBarCompat according to the Android version, and reports
 * whether the device runs KitKat or later.
 */
package cn.ralvitor.ecalendar.pad.common.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import cn.ralvitor.padcalendar.R;
import cn.ralvitor.statusbar.StatusBarCompat;

public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int statusColor, boolean isFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setStatusBarColor(activity, statusColor, isFullScreen);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_80333333), isFullScreen);
        }
    }

    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
