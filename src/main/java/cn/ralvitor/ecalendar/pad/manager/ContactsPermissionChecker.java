/*
 * One lazily created instance, holding the application context, reports whether READ_CONTACTS is
 * granted right now. It asks the package manager on each call and caches nothing, so a grant or a
 * revoke made while the app runs shows at the next call.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app may read the contacts (for importing birthdays and picking people). */
public class ContactsPermissionChecker {

    private static ContactsPermissionChecker instance;
    private final Context context;

    private ContactsPermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * Synchronized lazy creation; the context passed on a later call is ignored.
     */
    public static synchronized ContactsPermissionChecker getInstance(Context context) {
        if (instance == null) {
            instance = new ContactsPermissionChecker(context.getApplicationContext());
        }
        return instance;
    }

    public boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }
}
