package cn.ralvitor.ecalendar.pad.service;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a reminder fires: acquire when the alarm arrives, release when the
 * ringing service ends.
 */
public class WakeLockManager {
    private static PowerManager.WakeLock cpuWakeLock;

    public static PowerManager.WakeLock createPartialWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ecalendar:notice");
    }

    public static void acquire(Context context) {
        if (cpuWakeLock != null) {
            return;
        }
        cpuWakeLock = createPartialWakeLock(context);
        cpuWakeLock.acquire();
    }

    public static void release() {
        if (cpuWakeLock != null) {
            cpuWakeLock.release();
            cpuWakeLock = null;
        }
    }
}
