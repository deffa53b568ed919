/*
 * Picks a directory for cache files, trying external storage first and falling back to internal
 * storage. The two-argument getCacheDir first requires external storage to report "mounted". On
 * KitKat and later it then asks the context for its external cache dir. On older releases it
 * requires WRITE_EXTERNAL_STORAGE and builds Android/data/<package>/cache under the storage root
 * through getSdCacheDir. A null result at any step falls through to context.getCacheDir() and
 * finally to a fixed /data/data path, so a non-null File is always returned.
 */
package cn.ralvitor.ecalendar.pad.common.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 缓存目录工具类，可优先使用外部存储，取不到时退回内部缓存目录
 */
public final class CacheDirUtils {

    /**
     * Shortcut that prefers external storage when it is available.
     */
    public static File getCacheDir(Context context) {
        return getCacheDir(context, true);
    }

    private static boolean hasStoragePermission(Context context) {
        int perm = context
                .checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns null only when the directory is missing and mkdirs fails; the .nomedia marker is
     * written only when the directory is first created, and a failure to write it is ignored.
     */
    private static File getSdCacheDir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android");
        dir = new File(dir, "data");
        dir = new File(dir, context.getPackageName());
        dir = new File(dir, "cache");
        if (!dir.exists()) {
            if (!dir.mkdirs())
                return null;
            try {
                new File(dir, ".nomedia").createNewFile();
            } catch (IOException e) {
                // Ignore
            }
        }
        return dir;
    }

    public static File getCacheDir(Context context, boolean preferExternal) {
        File appCacheDir = null;

        String extStorageState = "";
        try {
            // If this call throws one of the caught errors, the state stays empty and the external
            // branch below is skipped.
            extStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        } catch (IncompatibleClassChangeError e) {
        }

        if (preferExternal && "mounted".equals(extStorageState)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                appCacheDir = context.getExternalCacheDir();
            } else if (hasStoragePermission(context)) {
                appCacheDir = getSdCacheDir(context);
            }
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }

        return appCacheDir;
    }

}
