package cn.ralvitor.ecalendar.pad.common.media;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.eloader.image.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picture (a local file, or the cached file of a loaded URL) into the photo album off the
 * UI thread and tells one listener how it went.
 */
public class MediaManager {
    public interface MediaManagerListener {
        /** The save ended without a file in the album (source missing or copy failed). */
        void onSaveFinished();

        /** The picture was saved to filePath. */
        void onMediaSaved(String filePath);
    }

    private static MediaManager instance;
    private MediaManagerListener listener;

    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    public void setListener(MediaManagerListener listener) {
        this.listener = listener;
    }

    /** Saves the picture at path (file path or image URL) into the album. */
    public void saveImage(final Context context, final String path) {
        ApplicationManager.getInstance().executeBackground(new Runnable() {
            @Override
            public void run() {
                String saved = copyToAlbum(context, path);
                MediaManagerListener l = listener;
                if (l == null) {
                    return;
                }
                if (saved != null) {
                    l.onMediaSaved(saved);
                } else {
                    l.onSaveFinished();
                }
            }
        });
    }

    private static String copyToAlbum(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File source = new File(path);
        if (!source.isFile()) {
            String cached = ImageLoader.getInstance(context).getCachedPath(path);
            if (cached == null) {
                return null;
            }
            source = new File(cached);
        }
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        if (!album.exists() && !album.mkdirs()) {
            album = new File(Environment.getExternalStorageDirectory(), "Pictures");
            album.mkdirs();
        }
        String ext = path.toLowerCase().endsWith("gif") ? ".gif" : ".jpg";
        File dest = new File(album, System.currentTimeMillis() + ext);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return dest.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            dest.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
