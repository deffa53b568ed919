/*
 * Static helpers that send view, click and share events through StatisticsUtil.logEvent, and
 * category/label events to Umeng's MobclickAgent only while ApplicationManager.analyticsEnabled is
 * set. The helpers build on each other: trackViewDefault calls trackView with p = 0, and the
 * fixed-page helpers call trackViewDefault or trackClick with i = 10 and a negative page id.
 */
package cn.ralvitor.ecalendar.pad.common;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {

    public static void trackView(int i, int pageId, int p) {
        // The argument order differs from the parameter order: pageId goes to logEvent before i.
        StatisticsUtil.logEvent("view", pageId, i, p, "", "");
    }

    /**
     * p = 0
     */
    public static void trackViewDefault(int i, int pageId) {
        trackView(i, pageId, 0);
    }


    /**
     * Logs four view events in a row, each with i = 10 and p = 0, for pages -103, -104, -202 and
     * -203.
     */
    public static void trackAllViews() {
        trackViewDefault(10, -103);
        trackViewDefault(10, -104);
        trackViewDefault(10, -202);
        trackViewDefault(10, -203);
    }

    public static void trackClick(int i, int pageId) {
        StatisticsUtil.logEvent("click", pageId, i, 0, "", "");
    }


    public static void trackPopupView() {
        trackClick(10, -202);
    }

    public static void trackMoreClick() {
        trackClick(10, -203);
    }

    public static void trackCloseClick() {
        trackViewDefault(10, -105);
    }

    /**
     * {"share_to":value}
     */
    public static void trackShare(String value) {
        JSONObject object = new JSONObject();
        try {
            object.put("share_to", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent as the last argument, so value "x" gives {"share_to":"x"}. If put
        // threw, the empty object's text "{}" is sent instead.
        StatisticsUtil.logEvent("share", -2L, 10, 0, "", object + "");
    }

    /** An Umeng event of a category with a label, sent once analytics are enabled. */
    public static void onEvent(android.content.Context context, String category, String label) {
        if (ApplicationManager.analyticsEnabled) {
            com.umeng.analytics.MobclickAgent.onEvent(context, category, label);
        }
    }

    /**
     * Delegates to onEvent, so the analyticsEnabled check still applies.
     */
    public static void trackEvent(android.content.Context context, String category, String label) {
        onEvent(context, category, label);
    }
}
