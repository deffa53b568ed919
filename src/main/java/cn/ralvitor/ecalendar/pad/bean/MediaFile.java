/*
 * Pairs a scanned file with its checked state and thumbnail. It also tells images and videos apart
 * by the MIME type the platform maps to a path's extension.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import java.io.File;

/** A picture (type 2), video (1) or other media file (3) found by the cache scan, with its thumbnail. */
public class MediaFile {
    public File file;
    public int type;
    public Bitmap thumbnail;
    public boolean checked;

    public MediaFile(File file, boolean checked) {
        this.file = file;
        this.checked = checked;
    }

    public static boolean isImage(String path) {
        String mime = mimeType(path);
        return mime != null && mime.startsWith("image/");
    }

    public static boolean isVideo(String path) {
        String mime = mimeType(path);
        return mime != null && mime.startsWith("video/");
    }

    private static String mimeType(String path) {
        // A null path, or one without a dot, has no extension and yields null, so isImage and
        // isVideo return false. Example: "a/b.JPG" gives "jpg", which maps to "image/jpeg".
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // Lower-casing lets upper-case extensions match too; an unknown extension gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
    }
}
