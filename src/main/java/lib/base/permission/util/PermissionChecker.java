/*
 * Reports whether the app holds the external-storage write permission by comparing the support
 * library's self-check result with the granted constant.
 */
package lib.base.permission.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Permission checks over the platform's own check. */
public class PermissionChecker {
    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
