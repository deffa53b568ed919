package cn.ralvitor.ecalendar.pad.common;

import android.content.ComponentCallbacks2;

import com.bumptech.glide.Glide;

/**
 * Frees memory before a large background picture is bound: the wallpaper that is no longer shown,
 * and the image loader's memory cache.
 */
public class MemoryHelper {

    public static void release() {
        ApplicationManager app = ApplicationManager.getInstance();
        if (app != null) {
            app.recyclePreviousWallpaper();
        }
    }

    public static void clearCache() {
        if (ApplicationManager.appContext != null) {
            Glide.get(ApplicationManager.appContext).clearMemory();
        }
    }

    public static void trimMemory() {
        if (ApplicationManager.appContext != null) {
            Glide.get(ApplicationManager.appContext).trimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        }
    }
}
