/*
 * Reads facts about the device and the installed app from the package manager, build constants,
 * telephony service and current configuration. Missing values come back as "" or 0, not null. The
 * instance methods use the application context taken in the constructor; the screen and memory
 * checks use ApplicationManager.appContext, which must be set before they are called.
 * setStatusBarColor changes the given activity's window.
 */
package cn.ralvitor.ecalendar.pad.common.device;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

/** Facts about the device and the installed app: channel, version, model, carrier, screen. */
public class DeviceUtils {
    /**
     * The application context, so an instance never keeps an Activity alive.
     */
    private final Context context;

    public DeviceUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null when the app's own package is not found; callers turn that into 0 or "".
     */
    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getAppChannel() {
        return getChannel(context);
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getSerial() {
        return Build.SERIAL;
    }

    /** A value of the manifest's application meta-data, "" when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; String.valueOf turns a numeric
            // value such as 7 into "7".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The distribution channel, from the UMENG_CHANNEL meta-data. */
    public static String getChannel(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    public static String getBrand(Context context) {
        // Lowercased so callers can compare brand names without regard to case.
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
    }

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The IMEI when the phone permission is granted, otherwise "". */
    @SuppressWarnings("MissingPermission")
    public static String getImei(Context context) {
        // Without the phone-state permission it returns "" and never calls the telephony service.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId may still throw SecurityException, which also yields "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static boolean isLandscape() {
        return ApplicationManager.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet() {
        // Counts as a tablet when the shorter side is at least 600 dp: a 720 dp short side
        // qualifies, 411 does not.
        return ApplicationManager.appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A low-RAM device, where the pages leave out their heavy parts. */
    public static boolean isLiteMode() {
        ActivityManager am = (ActivityManager) ApplicationManager.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity service counts as not low-RAM.
        return am != null && am.isLowRamDevice();
    }

    public static boolean supportsTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean supportsImmersiveStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Colours the status bar, draws the page under it, and with darkIcons uses dark status icons (API 23+). */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        // Below API 21 the window is left unchanged.
        if (!supportsImmersiveStatusBar()) {
            return;
        }
        Window window = activity.getWindow();
        // The bar's colour takes effect only when the window draws system bar backgrounds and the
        // translucent status flag is off.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the page draw under the status bar without its
        // layout jumping.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // This replaces all system UI visibility flags on the decor view, not just the ones set
        // here.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
