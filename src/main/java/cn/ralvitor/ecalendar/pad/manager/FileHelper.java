package cn.ralvitor.ecalendar.pad.manager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The device info file (JSON: imei, imsi, mac, ...) kept in the app's system folder, so that the
 * ids survive a reinstall, and folder deletion.
 */
public class FileHelper {

    /** Set from the storage root when the paths are laid out. */
    public static String systemDir;

    private static File infoFile() {
        return new File(systemDir, "info");
    }

    /** The info file's JSON text, "" when there is none. */
    public static synchronized String getImei() {
        File f = infoFile();
        if (systemDir == null || !f.exists()) {
            return "";
        }
        try {
            return FileUtils.readString(new FileInputStream(f));
        } catch (Exception e) {
            return "";
        }
    }

    public static String readDeviceId() {
        return getImei();
    }

    /** Puts one field into the info file. */
    public static synchronized void saveInfoItem(String key, String value) {
        if (systemDir == null) {
            return;
        }
        try {
            String text = getImei();
            JSONObject json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            json.put(key, value);
            File f = infoFile();
            f.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(f);
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            ViewUtils.logError("save info " + key + ": " + e);
        }
    }

    /** Deletes a file or a folder with its content. */
    public static boolean deletePath(String path) {
        return ViewUtils.deleteFile(new File(path));
    }

    public static boolean deleteDir(String path) {
        return deletePath(path);
    }
}
