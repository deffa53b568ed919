package cn.ralvitor.ecalendar.pad.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

/**
 * Local files of the app: copies, deletes, and the local copies of attachments (voice, files,
 * images) that are kept under the MD5 of their URL so that a URL can be played or shown offline.
 */
public class FileUtils {

    /** Told when the local copy of a URL is ready. */
    public interface FileCallback {
        void onFinish(String destPath, String url);
    }

    /** Told when the local copy of a cached attachment is ready. */
    public interface Callback {
        void onFinish(String destPath, String url);
    }

    /** URLs whose local copy is being downloaded. */
    public static final Set<String> loadingPaths = Collections.synchronizedSet(new HashSet<String>());

    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static void copy(File src, File dest) throws IOException {
        dest.getParentFile().mkdirs();
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dest);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
    }

    /** Copies a file into the picture folder under the given name. */
    public static void copyFile(String srcPath, String destName) throws IOException {
        copy(new File(srcPath), new File(AppConfig.IMAGE_DIR, destName));
    }

    /** Keeps a local file in a folder as the local copy of a URL. */
    public static void copyFile(String srcPath, String url, String dir) throws IOException {
        copy(new File(srcPath), new File(dir, localName(url)));
    }

    /** Saves an image, scaled down to at most the given width, as the local copy of a URL. */
    public static void compressImage(String srcPath, String url, int maxWidth) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (maxWidth > 0 && bounds.outWidth / (opts.inSampleSize * 2) >= maxWidth) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        if (bitmap == null) {
            throw new IOException("not an image: " + srcPath);
        }
        File dest = new File(AppConfig.IMAGE_CACHE_DIR, localName(url));
        dest.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(dest);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        out.close();
    }

    /** Closes c if it is there, ignoring any failure to close it. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean deleteFile(File file) {
        return ViewUtils.deleteFile(file);
    }

    public static boolean deleteDir(File dir) {
        return ViewUtils.deleteFile(dir);
    }

    private static String localName(String url) {
        return ViewUtils.md5(url.getBytes());
    }

    private static File cached(String url) {
        for (String dir : new String[]{AppConfig.voiceDir, AppConfig.fileDir, AppConfig.IMAGE_CACHE_DIR}) {
            File f = new File(dir, localName(url));
            if (f.exists()) {
                return f;
            }
        }
        return null;
    }

    /**
     * A playable path for a local path or URL: the path itself, or the local copy of the URL. When
     * there is no copy yet it is downloaded in the background, the callback is told when it is
     * ready, and null is returned.
     */
    public static String resolvePath(final String path, final FileCallback callback) {
        if (TextUtils.isEmpty(path) || new File(path).exists()) {
            return path;
        }
        File local = cached(path);
        if (local != null) {
            return local.getAbsolutePath();
        }
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return null;
        }
        download(path, AppConfig.voiceDir, callback);
        return null;
    }

    /** The local copy of an attachment URL, null while it is not there (then it is fetched). */
    public static String getCachedPath(final String url, final Callback callback) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File local = cached(url);
        if (local != null) {
            return local.getAbsolutePath();
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            download(url, AppConfig.fileDir, callback == null ? null : new FileCallback() {
                @Override
                public void onFinish(String destPath, String u) {
                    callback.onFinish(destPath, u);
                }
            });
        }
        return null;
    }

    private static void download(final String url, final String dir, final FileCallback callback) {
        if (!loadingPaths.add(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dest = new File(dir, localName(url));
                File part = new File(dir, localName(url) + ".part");
                HttpURLConnection conn = null;
                try {
                    part.getParentFile().mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    out.close();
                    if (part.renameTo(dest) && callback != null) {
                        callback.onFinish(dest.getAbsolutePath(), url);
                    }
                } catch (IOException e) {
                    part.delete();
                    ViewUtils.logError("download " + url + ": " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    loadingPaths.remove(url);
                }
            }
        }).start();
    }
}
