/*
 * Holds process-wide mutable settings as static fields: storage paths built by concatenating onto
 * rootPath, site URLs, theme colours, SDK level and key aliases. Static fields initialise in
 * textual order, so each path above the static block uses rootPath's initial value, and the static
 * block then fills the alias paths through deriveDirs. Assigning rootPath alone changes nothing
 * else; refreshPaths must run afterwards to rebuild every dependent path, including the aliases.
 * Colour and alias fields copy their source values once, so later changes to a source field do not
 * reach them.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.graphics.Color;
import android.os.Build;
import android.os.Environment;

import cn.ralvitor.ecalendar.pad.manager.FileHelper;

public class AppConfig {
    public static boolean hasPermission = false;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Every path below is built by plain string concatenation onto this value, so it must end with
     * a separator; for example, appending ".icon/" gives rootPath followed by .icon/.
     */
    public static String rootPath = "storage/emulated/0/Android/data/cn.ralvitor.ecalendar/etouch/";
    /**
     * Starts outside rootPath on external storage, but refreshPaths rewrites it to the same folder
     * as BACKUP_DIR, rootPath plus eCalendarBackup/.
     */
    public static String appDataDir = Environment.getExternalStorageDirectory().getPath() + "/.eCalendar/";
    public static String iconPath = rootPath + ".icon/";
    public static String recordPath = rootPath + ".record/";
    public static String fengImagePath = rootPath + "feng.jpg";
    public static String attachmentPath = rootPath + ".attachment/";
    public static String defaultBgPath = rootPath + "defaultbg.jpg";
    public static String widgetPath = rootPath + ".widget/";
    public static String apksPath = rootPath + ".apks/";
    public static String downloadApksPath = rootPath + ".download/.apks/";
    /**
     * Built from downloadApksPath, so refreshPaths must assign downloadApksPath before this one,
     * as it does.
     */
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
     * -1 is the packed ARGB value of opaque white, the same int as Color.WHITE.
     */
    public static int whiteColor = -1;
    public static int alertColor = Color.rgb(255, 51, 34);
    public static String widgetUpdateAction = "cn.ralvitor.ecalendar.pad_CC_ETOUC_CALENDAR_WIDGET_UPDATE";

    public static final String ACTION_DATA_CHANGED = "cn.ralvitor.ecalendar.pad_DATA_CHANGED";
    /** The PeacockManager (config, ad and analytics SDK) app key, under every name the code uses. */
    public static final String peacockAppKey = "ecalendar_pad";
    public static final String peacockKey = peacockAppKey, peacockAppId = peacockAppKey, appKey = peacockAppKey,
            adAppKey = peacockAppKey, APP_ID = peacockAppKey, APP_KEY = peacockAppKey,
            PEACOCK_APP_KEY = peacockAppKey, PEACOCK_KEY = peacockAppKey;
    /**
     * All three names hold the same API level, read once at class load.
     */
    public static int sdkInt = Build.VERSION.SDK_INT, sdkVersion = Build.VERSION.SDK_INT, apiLevel = Build.VERSION.SDK_INT;
    public static int userCenterAdId = 0, STAT_DEFAULT = 0, topOffset = 0;
    public static int contentWidth, zoomWidth, imageMaxWidth = 720, imageSize = 320;
    public static boolean forceColorBackground = false, showWhenLocked = false, useMarketRes = true;
    /**
     * These copy wnlMobileUrl and wnlUrl at class load; refreshPaths does not touch them.
     */
    public static String defaultShareUrl = wnlMobileUrl, defaultShareImageUrl = wnlUrl + "share_icon.png";

    /** Skin colours: set from AppSettings when a skin is applied. */
    public static int THEME_COLOR = themeColor, primaryColor = alertColor, secondaryColor = themeColor,
            tertiaryColor = textColor, accentColor = Color.WHITE, secondaryAccentColor = Color.WHITE,
            pairedTertiaryColor = textColor, highlightColor = alertColor, dotColor = Color.WHITE, dotPrimaryColor = alertColor,
            themeTextColor = textColor, themeIconColor = themeColor, themeBgColor = themeColor, themeTitleColor = alertColor,
            themeBackgroundColor = themeColor, themeColorDark = Color.rgb(176, 52, 52), themeLightColor = Color.rgb(250, 230, 230),
            themeFillColor = themeColor, themeStrokeColor = themeColor, themeItemColor = themeColor,
            titleBarColor = themeColor, titleColor = themeColor, SELECTED_COLOR = themeColor, tagColor = themeColor,
            signTextColor = themeColor, weekendColor = themeColor, iconTint = themeColor,
            btnNormalColor = themeColor, btnPressedColor = Color.rgb(176, 52, 52),
            backgroundColor = Color.rgb(245, 245, 245), defaultBgColor = Color.rgb(245, 245, 245),
            defaultColor = Color.rgb(238, 238, 238), shareBgColor = Color.WHITE;

    /** Directories and files below rootPath, derived again by refreshPaths. */
    public static String rootDir, basePath, appPath, storagePath, storageDir, dataDir, dataPath, DATA_PATH, dbDir,
            dreamDbDir, BACKUP_DIR, CACHE_DIR, cacheDir, cachePath, USER_CACHE_DIR, IMAGE_CACHE_DIR, imageCacheDir,
            imageCachePath, IMAGE_DIR, imageDir, photoDir, picDir, shotDir, shareIcon, shareImage, shareLink,
            imageDownloadDir, DOWNLOAD_DIR, downloadDir, unzipDir, fileDir, voiceDir, tempImageDir, skinRootDir, skinDir,
            themeDir, adSkinDir, skinDirPath, widgetSkinDir, skinBgPath, serverBgPath, serverBgImagePath,
            customBgPath, customSkinBgPath;

    static {
        // The static block runs after every field initialiser above it, so rootPath, tempPath,
        // bgSkinPath, widgetSkinPath and shareIconPath are already set when deriveDirs reads them.
        deriveDirs();
    }

    private static void deriveDirs() {
        // Ten root-level names all point at rootPath itself.
        rootDir = basePath = appPath = storagePath = storageDir = dataDir = dataPath = DATA_PATH = dbDir = dreamDbDir = rootPath;
        BACKUP_DIR = rootPath + "eCalendarBackup/";
        CACHE_DIR = cacheDir = cachePath = rootPath + "cache/";
        USER_CACHE_DIR = rootPath + "userCache/";
        IMAGE_CACHE_DIR = imageCacheDir = imageCachePath = rootPath + ".imageCache/";
        IMAGE_DIR = imageDir = photoDir = picDir = shotDir = rootPath + "picture/";
        // Reads shareIconPath, so it is only current when deriveDirs runs after shareIconPath has
        // been rebuilt.
        shareIcon = shareImage = shareIconPath;
        shareLink = wnlMobileUrl;
        imageDownloadDir = rootPath + "download/image/";
        DOWNLOAD_DIR = downloadDir = rootPath + "download/";
        unzipDir = rootPath + "download/unzip/";
        fileDir = rootPath + ".file/";
        voiceDir = rootPath + ".voice/";
        tempImageDir = tempPath;
        // Skin aliases derive from bgSkinPath and widgetSkinPath rather than from rootPath
        // directly, so they follow whatever those fields hold at call time.
        skinRootDir = skinDir = themeDir = bgSkinPath;
        adSkinDir = bgSkinPath + "ad/";
        skinDirPath = rootPath + "skin/";
        widgetSkinDir = widgetSkinPath;
        skinBgPath = serverBgPath = serverBgImagePath = bgSkinPath + "bg.jpg";
        customBgPath = customSkinBgPath = rootPath + "custom_bg.jpg";
    }

    /**
     * Call after assigning a new rootPath; it rebuilds the named paths from rootPath and only then
     * calls deriveDirs, so the aliases see the fresh values. Fields it does not list, such as the
     * URLs and colours, keep their values.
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
        wltPath = downloadApksPath + "wltt/";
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
        // After a refresh this equals BACKUP_DIR, replacing the external-storage default set at
        // class load.
        appDataDir = rootPath + "eCalendarBackup/";
        // The system directory in FileHelper is set only here, not by the static block.
        FileHelper.systemDir = rootPath + "system/";
        // Must stay last: deriveDirs reads tempPath, bgSkinPath, widgetSkinPath and shareIconPath,
        // all reassigned above.
        deriveDirs();
    }
}
