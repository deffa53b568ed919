package cn.ralvitor.ecalendar.pad.common;

import android.graphics.Color;
import android.os.Environment;

import cn.ralvitor.ecalendar.pad.manager.FileHelper;

/**
 * Static, mutable app settings and storage paths shared across the app.
 */
public class AppConfig {
    public static boolean hasPermission = false;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Every path below is derived from rootPath at class load. After changing rootPath, call
     * refreshPaths or they keep the old prefix.
     */
    public static String rootPath = "storage/emulated/0/Android/data/cn.ralvitor.ecalendar/etouch/";
    public static String appDataDir = Environment.getExternalStorageDirectory().getPath() + "/.eCalendar/";
    public static String iconPath = rootPath + ".icon/";
    public static String recordPath = rootPath + ".record/";
    public static String fengImagePath = rootPath + "feng.jpg";
    public static String attachmentPath = rootPath + ".attachment/";
    public static String defaultBgPath = rootPath + "defaultbg.jpg";
    public static String widgetPath = rootPath + ".widget/";
    public static String apksPath = rootPath + ".apks/";
    public static String downloadApksPath = rootPath + ".download/.apks/";
    public static String wltPath = downloadApksPath + "wltt/";
    public static String tempPath = rootPath + "temp/";
    public static String widgetSkinPath = rootPath + "widgetSkin/";
    public static String bgSkinPath = rootPath + "bgSkin/";
    public static String exitPagePath = rootPath + "exitpage/";
    public static String delayPath = rootPath + ".delay/";
    public static String crashPath = rootPath + "crash/";
    public static String loginInfoPath = rootPath + "loginInfo/";
    public static String dreamPath = rootPath + "dream/";
    public static String wnlUrl = "http://www.appsite.example/";
    public static String wnlMobileUrl = "http://m.appsite.example/";
    public static boolean debugEnabled = false;
    public static int flagValue = 0;
    public static String shareIconPath = rootPath + "wnlIcon4share2018.jpg";
    public static String sharePyqPath = rootPath + "shareToPyq.jpg";
    public static int textColor = Color.rgb(208, 63, 63);
    public static int themeColor = Color.rgb(208, 61, 61);
    /**
     * -1 is opaque white (0xFFFFFFFF).
     */
    public static int whiteColor = -1;
    public static int alertColor = Color.rgb(255, 51, 34);
    public static String widgetUpdateAction = "cn.ralvitor.ecalendar.pad_CC_ETOUC_CALENDAR_WIDGET_UPDATE";

    /**
     * Recomputes the derived paths from the current rootPath. Unlike its initial external-storage
     * value, appDataDir moves under rootPath here.
     */
    public static void refreshPaths() {
        iconPath = rootPath + ".icon/";
        recordPath = rootPath + ".record/";
        fengImagePath = rootPath + "feng.jpg";
        attachmentPath = rootPath + ".attachment/";
        defaultBgPath = rootPath + "defaultbg.jpg";
        widgetPath = rootPath + ".widget/";
        apksPath = rootPath + ".apks/";
        downloadApksPath = rootPath + ".download/.apks/";
        tempPath = rootPath + "temp/";
        widgetSkinPath = rootPath + "widgetSkin/";
        bgSkinPath = rootPath + "bgSkin/";
        exitPagePath = rootPath + "exitpage/";
        delayPath = rootPath + ".delay/";
        crashPath = rootPath + "crash/";
        loginInfoPath = rootPath + "loginInfo/";
        dreamPath = rootPath + "dream/";
        shareIconPath = rootPath + "wnlIcon4share2018.jpg";
        sharePyqPath = rootPath + "shareToPyq.jpg";
        appDataDir = rootPath + "eCalendarBackup/";
        FileHelper.systemDir = rootPath + "system/";
    }
}
