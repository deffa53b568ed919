package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

/**
 * The screens' "is it on screen now" checks: each call hands a scrolled view and the visible band
 * [top, bottom] to ETADExposureUtil, which lets every ETADLayout inside report its exposure.
 */
public class LifeAnimUtils {

    public static void checkListExposure(View view, int top, int bottom) {
        ETADExposureUtil.reportExposure(view, top, bottom);
    }

    public static void checkCardListExposure(View view, int top, int bottom) {
        ETADExposureUtil.reportExposure(view, top, bottom);
    }

    public static void checkTabListExposure(View view, int top, int bottom) {
        ETADExposureUtil.reportExposure(view, top, bottom);
    }

    public static void checkContentExposure(View view, int top, int bottom) {
        ETADExposureUtil.reportExposure(view, top, bottom);
    }

    public static void checkTodayListExposure(View view, int top, int bottom) {
        ETADExposureUtil.reportExposure(view, top, bottom);
    }

    public static void checkAdExposure(View view, int top, int bottom) {
        ETADExposureUtil.reportExposure(view, top, bottom);
    }

    public static void checkAdVisible(View view, int top, int bottom) {
        ETADExposureUtil.reportExposure(view, top, bottom);
    }

    public static void checkItemsExposure(View view, int top, int bottom) {
        ETADExposureUtil.reportExposure(view, top, bottom);
    }

    public static void checkViewExposure(View view, int top, int bottom) {
        ETADExposureUtil.reportExposure(view, top, bottom);
    }

    public static void checkVisibleArea(View view, int top, int bottom) {
        ETADExposureUtil.reportExposure(view, top, bottom);
    }

    public static void checkVisibleItems(View view, int top, int bottom) {
        ETADExposureUtil.reportExposure(view, top, bottom);
    }

    public static void checkVisibleOnScreen(View view, int top, int bottom) {
        ETADExposureUtil.reportExposure(view, top, bottom);
    }

    /** Forgets the report times, so the next screen reports its items afresh. */
    public static void release() {
        ETADExposureUtil.getTagCache().clear();
        ETADExposureUtil.getIntCache().clear();
        ETADExposureUtil.clearStringCache();
    }
}
