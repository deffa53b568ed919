/*
 * Reads display and window facts from a Context: screen width and height from the default display,
 * the full real height, the status bar height, the orientation and the full-screen window flag.
 * Each size is in pixels. When the window service or a lookup is unavailable, the methods fall
 * back to 0, or to AppConfig.screenHeight for the real height.
 */
package cn.ralvitor.ecalendar.pad.common.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.MLog;

public class ScreenUtils {
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Without a window service the metrics keep their default values, and the returned height
        // is 0.
        if (null != windowManager) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    public static int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (windowManager == null) {
            return AppConfig.screenHeight;
        }
        // Above API 17, getRealSize includes areas such as the system bars that getSize leaves
        // out.
        if (Build.VERSION.SDK_INT > 17) {
            windowManager.getDefaultDisplay().getRealSize(size);
        } else {
            windowManager.getDefaultDisplay().getSize(size);
        }
        return size.y;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (null != windowManager) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    /**
     * 获取状态栏高度
     * @param context reference context
     * @return status bar's height
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        try {
            // Reads the framework's internal status_bar_height resource id by reflection and
            // converts it to pixels through the app's resources; any failure prints the trace and
            // leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            try {
                e1.printStackTrace();
            } catch (Exception e2) {
                MLog.d(e2.getMessage());
                return 0;
            }
        }
        return result;
    }

    public static boolean isLandscape(Context context) {
        // Both this method and isPortrait return false when the orientation is undefined.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isFullScreen(android.app.Activity activity) {
        // Tests the FLAG_FULLSCREEN bit of the window's current layout flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
