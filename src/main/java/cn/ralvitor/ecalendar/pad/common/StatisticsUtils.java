package cn.ralvitor.ecalendar.pad.common;

import cn.psea.sdk.ADEventBean;

/**
 * StatisticsUtil's events under the names the screens call them by: every method sends one
 * PeacockManager event through StatisticsUtil.sendAdEvent.
 */
public class StatisticsUtils extends StatisticsUtil {
    public static void logEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
    public static void onEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
    public static void reportEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
    public static void track(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
    public static void addEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
    public static void recordEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
    public static void addStatistics(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
    public static void report(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
    public static void trackEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
    public static void logEvent(String type, long id, int md, int pos, String posArgs, String args, String tag) { sendAdEvent(type, id, md, pos, posArgs, args, tag); }
    public static void onEvent(String type, long id, int md, int pos, String posArgs, String args, String tag) { sendAdEvent(type, id, md, pos, posArgs, args, tag); }
    public static void logAdEvent(ADEventBean event) { sendAdEvent(event); }
    public static void reportAdEvent(ADEventBean event) { sendAdEvent(event); }
    public static void trackAdEvent(ADEventBean event) { sendAdEvent(event); }
}
