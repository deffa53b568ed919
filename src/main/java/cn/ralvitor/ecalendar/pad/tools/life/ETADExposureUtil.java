package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Finds the ETADLayouts under a scrolled view and lets each check whether it lies inside the
 * visible band [top, bottom]; keeps the time of the last report per item, per card and per pv key.
 */
public class ETADExposureUtil {

    private static final HashMap<String, Long> tagCache = new HashMap<>();
    private static final HashMap<String, Long> stringCache = new HashMap<>();
    private static final HashMap<Integer, Long> intCache = new HashMap<>();

    public static HashMap<String, Long> getTagCache() {
        return tagCache;
    }

    /** Items counted as page views since the last clear (LifeListLoadTask sends the size). */
    public static HashMap<String, Long> getStringCache() {
        return stringCache;
    }

    public static HashMap<Integer, Long> getIntCache() {
        return intCache;
    }

    public static void clearStringCache() {
        stringCache.clear();
    }

    public static void reportExposure(View view, int top, int bottom) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ETADLayout) {
            ((ETADLayout) view).checkExposure(top, bottom);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                reportExposure(group.getChildAt(i), top, bottom);
            }
        }
    }

    public static void checkExposure(View view, int top, int bottom) {
        reportExposure(view, top, bottom);
    }
}
