package cn.ralvitor.ecalendar.pad.manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

/** State of the running session: launch facts, locks and the main screen's presence. */
public class SessionState {

    /** The version code of the previous run, as found at this launch. */
    public static int lastVersionCode;
    public static boolean gesturePasswordEnabled;
    public static boolean noteBookUnlocked;
    public static boolean showAddGuide;

    private static final String[] MAIN_SCREENS = {"cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity",
            "cn.ralvitor.ecalendar.pad.module.homepage.ui.HomepageActivity"};
    private static SessionState instance;
    private boolean loaded;

    public static synchronized SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    /** Ends the session when the app's last screen closes: the notebook locks again. */
    public static synchronized void reset() {
        noteBookUnlocked = false;
        instance = null;
    }

    /** Whether the launch screen has finished loading. */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Whether a task of the app has a main screen (the tabbed or the tablet one) in it. */
    public static boolean isMainActivityAlive() {
        ActivityManager am = (ActivityManager) ApplicationManager.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (isMainScreen(info.baseActivity) || (android.os.Build.VERSION.SDK_INT >= 23 && isMainScreen(info.topActivity))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMainScreen(ComponentName component) {
        if (component == null) {
            return false;
        }
        for (String name : MAIN_SCREENS) {
            if (name.equals(component.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMainLaunched() {
        return isMainActivityAlive();
    }

    /** The picture of the current skin, null for a plain color skin. */
    public static Bitmap getSkinBitmap() {
        return ApplicationManager.getInstance().getWallpaperBitmap();
    }

    public static int getSkinColor() {
        return AppConfig.themeColor;
    }
}
