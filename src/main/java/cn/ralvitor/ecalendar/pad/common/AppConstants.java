/*
 * Exposes AppConfig values under further names and holds UI state (styles, header sizes, running
 * flags) as mutable static fields that other code sets. The directory strings are computed once in
 * the static initializer from rootPath as it stands when the class loads. initDirs recomputes
 * AppConfig's paths through refreshPaths, copies them here and creates each folder.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.graphics.Color;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * AppConfig's shared values (screen size, theme colours, rootPath, keys) under the names the
 * start-up and calendar code use, plus the directories below rootPath. Call initDirs after
 * changing rootPath.
 */
public class AppConstants extends AppConfig {
    public static final int SDK_VERSION = Build.VERSION.SDK_INT;
    /** PeacockManager config keys of the daily-remind page. */
    public static final String P_MOTTO_KEY_NAME_V2 = "motto_v2";
    public static final String P_IMAGE_ARRAY = "image_array";

    public static final String ACTION_DATE_CHANGE = "cn.ralvitor.ecalendar.pad_DATE_CHANGE";

    public static final int IMAGE_MAX_WIDTH = 720;
    public static final int ORDER_BADGE_COLOR = Color.rgb(255, 51, 34);
    public static int greyTextColor = Color.rgb(153, 153, 153);
    public static int lunarTextColor = Color.rgb(136, 136, 136);
    /**
     * Copied from alertColor once, at class load. Later changes to alertColor do not carry over.
     */
    public static int pointColor = alertColor;
    public static int themeBackground = 0;
    public static int displayStyle;
    public static int skinStyle;
    public static int fontStyle;
    public static int layoutStyle;
    public static int mainHeadHeight;
    public static int titleButtonMargin;
    public static int titleButtonOffset;
    public static boolean isRunning = false;
    public static boolean homeRunning = false;

    public static String DATA_DIR;
    public static String APP_DIR;
    public static String CACHE_PATH;
    public static String TEMP_DIR;
    public static String USER_DATA_DIR;
    public static String SKIN_DIR;
    public static String PICTURE_PATH;
    public static String blurDir;
    /**
     * Built from the public DCIM directory rather than from rootPath, so initDirs leaves it
     * unchanged.
     */
    public static String CAMERA_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera/";

    static {
        setDirs();
    }

    private static void setDirs() {
        // DATA_DIR and APP_DIR both equal rootPath. The subfolder names are appended directly, so
        // with rootPath "/x/" TEMP_DIR becomes "/x/temp/".
        DATA_DIR = APP_DIR = rootPath;
        CACHE_PATH = CACHE_DIR;
        TEMP_DIR = rootPath + "temp/";
        USER_DATA_DIR = rootPath + "userData/";
        SKIN_DIR = rootPath + "bgSkin/";
        PICTURE_PATH = imageDir;
        blurDir = rootPath + "blur/";
    }

    /** Derives every path from the current rootPath and creates the directories. */
    public static void initDirs() {
        // refreshPaths must run before setDirs, so that setDirs copies the updated CACHE_DIR,
        // imageDir and rootPath.
        refreshPaths();
        setDirs();
        for (String dir : new String[]{rootPath, CACHE_DIR, IMAGE_CACHE_DIR, TEMP_DIR, USER_DATA_DIR, SKIN_DIR, PICTURE_PATH, blurDir}) {
            // mkdirs also creates missing parent folders and leaves existing ones as they are.
            new File(dir).mkdirs();
        }
    }
}
