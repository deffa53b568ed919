/*
 * Extracts a zip stream into a directory and checks for the calendar database file under
 * AppConfig.rootPath. unzip clears the static ready flag while it runs and sets it again when the
 * archive ends. Entries whose canonical path lies outside the target directory are skipped.
 */
package cn.ralvitor.ecalendar.pad.common;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static boolean ready = true;

    /**
     * Each entry is closed after use but the ZipInputStream wrapping dbStream is not, so closing
     * the source stream stays with the caller.
     */
    public static void unzip(InputStream dbStream, String dirPath) throws Exception {
        ready = false;
        ZipInputStream zis = new ZipInputStream(dbStream);
        new File(dirPath).mkdirs();
        while (true) {
            ZipEntry ze = zis.getNextEntry();
            if (ze != null) {
                if (ze.isDirectory()) {
                    File f = new File(dirPath, ze.getName());
                    if (!isInsideDir(dirPath, f)) {
                        zis.closeEntry();
                        continue;
                    }
                    if (!f.exists()) {
                        boolean success = f.mkdirs();
                        if (!success) {
                            throw new IOException("Cannot create directory: " + f.getPath());
                        }
                    }
                    zis.closeEntry();
                }
                if (!ze.isDirectory()) {
                    File entryFile = new File(ze.getName());
                    // The path is built by concatenation, so dirPath must end with a separator:
                    // dirPath /x/out/ and entry a/b.txt give /x/out/a/b.txt.
                    File outFile = new File(dirPath + entryFile.getPath());
                    if (!isInsideDir(dirPath, outFile)) {
                        zis.closeEntry();
                        continue;
                    }
                    // Archives need not list a folder before its files, so the parent is made here.
                    outFile.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(outFile);
                    BufferedOutputStream desBuff = new BufferedOutputStream(fos);
                    // Copies in 1 KB chunks until read returns -1, which ZipInputStream reports at
                    // the end of the current entry, not of the whole archive.
                    byte[] tmp = new byte[1024];
                    while (true) {
                        int size = zis.read(tmp);
                        if (size == -1) {
                            break;
                        }
                        desBuff.write(tmp, 0, size);
                    }
                    desBuff.flush();
                    desBuff.close();
                    fos.close();
                    zis.closeEntry();
                }
            } else {
                ready = true;
                return;
            }
        }
    }

    private static boolean isInsideDir(String dirPath, File f) throws IOException {
        String base = new File(dirPath).getCanonicalPath();
        String target = f.getCanonicalPath();
        // The separator is appended before the prefix test so that, with base /data/out,
        // /data/out2/f is rejected while /data/out/f and /data/out itself pass.
        return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public static boolean hasDatabase() {
        File f = new File(AppConfig.rootPath + "etouch_ecalendar.db");
        return f.exists();
    }

    /**
     * hasDataDb and hasDataFiles are aliases that both answer with hasDatabase.
     */
    public static boolean hasDataDb() {
        return hasDatabase();
    }

    public static boolean hasDataFiles() {
        return hasDatabase();
    }
}
