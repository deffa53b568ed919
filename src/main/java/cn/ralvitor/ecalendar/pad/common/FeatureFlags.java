/*
 * Wraps ZipUtils and Android's storage state, plus a fixed switch for the almanac database.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.os.Environment;

import java.io.InputStream;

/** Switches and checks for the bundled almanac database (see ZipUtils). */
public class FeatureFlags {
    public static final boolean ALMANAC_DB_ENABLED = true;

    public static boolean hasDatabase() {
        return ZipUtils.hasDatabase();
    }

    /**
     * True only when external storage is mounted read-write; read-only media reports a different
     * state.
     */
    public static boolean canAccessSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void unzip(InputStream in, String dirPath) throws Exception {
        ZipUtils.unzip(in, dirPath);
    }
}
