package cn.ralvitor.ecalendar.pad.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app may read the contacts (for importing birthdays and picking people). */
public class PermissionChecker2 {

    private static PermissionChecker2 instance;
    private final Context context;

    private PermissionChecker2(Context context) {
        this.context = context;
    }

    public static synchronized PermissionChecker2 getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionChecker2(context.getApplicationContext());
        }
        return instance;
    }

    public boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }
}
