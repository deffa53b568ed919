package cn.ralvitor.ecalendar.pad.tools.share;

/**
 * WeChat ids for sharing. A tools/share link may hand its own merchant and app id; configure marks
 * a WeChat share as under way until the calendar screen resumes.
 */
public class WeChatLauncher {
    private static final String DEFAULT_APP_ID = "YOUR_WX_APP_ID";

    public static String appId = DEFAULT_APP_ID;
    public static String mchId = "";
    public static boolean isSharing;

    public static void configure(String mchId, String appId) {
        WeChatLauncher.mchId = mchId;
        if (appId != null && appId.length() > 0) {
            WeChatLauncher.appId = appId;
        }
        isSharing = true;
    }

    public static void reset() {
        appId = DEFAULT_APP_ID;
        mchId = "";
        isSharing = false;
    }
}
