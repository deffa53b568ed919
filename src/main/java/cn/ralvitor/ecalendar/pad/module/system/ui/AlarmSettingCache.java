/*
 * Keeps on/off flags for one-time hints in CalendarPreferences, one key per hint; every getter
 * defaults to true, so a hint shows until its setter stores false.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;

/**
 * One-time hints: the collection guide, the birthday card tip, and the "hot" mark on the
 * feedback row until it is first opened.
 */
public class AlarmSettingCache {
    /**
     * Looks up the preferences on each call with the application context, so the class holds no
     * state and needs no Activity.
     */
    private static CalendarPreferences prefs() {
        return CalendarPreferences.getInstance(ApplicationManager.appContext);
    }

    public static boolean shouldShowCollectionGuide() {
        // On a fresh install the key is absent, so this returns true.
        return prefs().getBoolean("show_collection_guide", true);
    }

    public static void setShouldShowCollectionGuide(boolean show) {
        prefs().setBoolean("show_collection_guide", show);
    }

    public static boolean isShowRelationIndicator() {
        return prefs().getBoolean("show_relation_indicator", true);
    }

    public static void setShowRelationIndicator(boolean show) {
        prefs().setBoolean("show_relation_indicator", show);
    }

    public static boolean isShowFeedGuide() {
        return prefs().getBoolean("show_feed_guide", true);
    }

    public static void setShowFeedGuide(boolean show) {
        prefs().setBoolean("show_feed_guide", show);
    }

    public static void setShowBirthCardTip(boolean show) {
        prefs().setBoolean("show_birth_card_tip", show);
    }
}
