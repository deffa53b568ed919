package cn.ralvitor.ecalendar.pad.manager;

import android.os.Environment;

/** Whether the external storage (SD card), where the app keeps its files, can be used. */
public class ConnectionChecker {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isConnected() {
        return isAvailable();
    }
}
