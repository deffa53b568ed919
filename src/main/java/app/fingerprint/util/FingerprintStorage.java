/*
 * Persists the device id in two places: a private SharedPreferences entry, and a one-line JSON
 * object in a file under external storage that is touched only when storage permissions are
 * granted. getCachedDeviceId prefers the preference entry and falls back to the file, while
 * cacheDeviceId writes both. The file can hold several keys, so writeValue reads the existing
 * JSON, merges one key and rewrites the whole file, and getDeviceValue parses it and picks one
 * key. Read failures are logged and yield an empty string; write failures are logged or printed
 * and dropped.
 */
package app.fingerprint.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintStorage {
    /**
     * Computed once at class load; the cache file is this directory plus fileName.
     */
    private static final String storageDir = Environment.getExternalStorageDirectory().getPath() + "/system/";
    private static String fileName = "info";

    // 从缓存获取设备指纹Id
    public static String getCachedDeviceId(Context context) {
        String deviceId = "";
        try {
            SharedPreferences sp = context.getSharedPreferences("analyticsdata", Context.MODE_PRIVATE);
            // An empty default means not cached, which triggers the file fallback below.
            deviceId = sp.getString("analyticsdata.dfid", "");
            FingerprintLog.logDebug("getDeviceFingerprintIdFromCache sp=" + deviceId);
            if (TextUtils.isEmpty(deviceId)) {
                // Without permission the file is skipped and the empty preference value is
                // returned.
                if (hasStoragePermission(context)) {
                    deviceId = FingerprintStorage.getDeviceValue("dfid");
                    FingerprintLog.logDebug("getDeviceFingerprintIdFromCache file=" + deviceId);
                }
            }
        } catch (Exception e) {
            FingerprintLog.logError("getDeviceFingerprintIdFromCache error=" + e.getMessage());
        }
        FingerprintLog.logDebug("getDeviceFingerprintIdFromCache result=" + deviceId);
        return deviceId;
    }

    // 是否有读取和写入sd卡权限
    // API 16 及以上同时检查读权限
    public static boolean hasStoragePermission(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            // Both permissions are required because the same file is read here and rewritten by
            // writeValue.
            return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        }
    }

    // 保存设备指纹Id到缓存
    public static void cacheDeviceId(Context context, String deviceId) {
        try {
            if (!TextUtils.isEmpty(deviceId)) {
                // 保存到sp
                SharedPreferences sp = context.getSharedPreferences("analyticsdata", Context.MODE_PRIVATE);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                sp.edit().putString("analyticsdata.dfid", deviceId).apply();
                FingerprintLog.logDebug("saveDeviceFingerprintIdToCache sp deviceId=" + deviceId);
                // 保存到SD卡
                if (hasStoragePermission(context)) {
                    // Merged into the shared JSON file under key dfid, keeping any other keys
                    // already stored there.
                    FingerprintStorage.writeValue("dfid", deviceId);
                    FingerprintLog.logDebug("saveDeviceFingerprintIdToCache file deviceId=" + deviceId);
                }
            } else {
                FingerprintLog.logDebug("saveDeviceFingerprintIdToCache deviceId is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceValue(String key) {
        String deviceInfo = readDeviceInfo();
        FingerprintLog.logDebug("getDeviceValue=" + deviceInfo);
        if (!TextUtils.isEmpty(deviceInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(deviceInfo);
                // optString yields an empty string when the key is absent, so a file without dfid
                // reads as not cached.
                String value = jsonObject.optString(key);
                return value;
            } catch (JSONException e) {
                FingerprintLog.logError("getDeviceValue error is [" + e.getMessage() + "]");
            }
        }
        return "";
    }

    public static String readDeviceInfo() {
        String info = "";
        String path = storageDir + fileName;
        File file = new File(path);
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                // Only the first line is read, which is enough because writeValue stores the JSON
                // object with no line breaks.
                info = reader.readLine();
            } catch (Exception e) {
                FingerprintLog.logError("getDeviceInfo error is [" + e.getMessage() + "]");
            }
        }
        // readLine returns null for an empty file; this turns that into an empty string.
        if (TextUtils.isEmpty(info)) {
            info = "";
        }
        return info;
    }

    public static void writeValue(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        } else {
            String deviceInfo = readDeviceInfo();

            JSONObject deviceObject = null;
            try {
                // A missing or empty file starts a fresh object, e.g. writing dfid=abc to an empty
                // file produces {"dfid":"abc"}.
                if (TextUtils.isEmpty(deviceInfo)) {
                    deviceObject = new JSONObject();
                } else {
                    deviceObject = new JSONObject(deviceInfo);
                }
                deviceObject.put(key, value);
            } catch (JSONException e) {
                FingerprintLog.logError("writeValue parse error is [" + e.getMessage() + "]");
            }
            // Unparsable existing content makes the parse throw and leaves deviceObject null, so
            // nothing is written and the old file is left as it is.
            if (deviceObject == null) {
                return;
            }

            File deviceFilePath = new File(storageDir);
            if (!deviceFilePath.exists()) {
                deviceFilePath.mkdirs();
            }
            File file = new File(storageDir + fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    FingerprintLog.logError("writeValue new file error is [" + e.getMessage() + "]");
                }
            }
            try {
                // FileOutputStream truncates the file, so the merged object replaces the previous
                // content rather than being appended.
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                out.write(deviceObject.toString().getBytes());
                out.close();
            } catch (Exception e) {
                FingerprintLog.logError("writeValue write error is [" + e.getMessage() + "]");
            } catch (OutOfMemoryError e) {
            }
        }
    }
}
