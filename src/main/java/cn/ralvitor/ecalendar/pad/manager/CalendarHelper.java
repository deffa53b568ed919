package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

/** Helpers of the entry store. */
public class CalendarHelper {

    /** Notes stay out of lists and searches while the lock is on and the app not yet unlocked. */
    public static boolean isNoteHidden(Context context) {
        ApplicationManager app = ApplicationManager.getInstance();
        return app.getLockManager().isLockEnabled() && app.lockRequired;
    }
}
