package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.eloader.image.ImageLoader;

/**
 * The app's access to the image loader and its files: the downloaded copy of a URL, and copies of
 * an image scaled to a width, kept in the image cache under the MD5 of "width#url".
 */
public class ImageLoaderManager2 {

    private static ImageLoaderManager2 instance;
    private final Context context;

    private ImageLoaderManager2(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoaderManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderManager2(context.getApplicationContext());
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance(context);
    }

    public ImageLoader getLoader() {
        return getImageLoader();
    }

    private static File sizedFile(String url, int width) {
        return new File(AppConfig.IMAGE_CACHE_DIR, ViewUtils.md5((width + "#" + url).getBytes()));
    }

    /** A local file of the image: its copy at that width, else its download, else the URL itself. */
    public String getImagePath(String url, int width) {
        File sized = sizedFile(url, width);
        if (sized.exists()) {
            return sized.getAbsolutePath();
        }
        String cached = getImageLoader().getCachedPath(url);
        if (cached == null) {
            return url;
        }
        File sizedCopy = sizedFile(cached, width);
        return sizedCopy.exists() ? sizedCopy.getAbsolutePath() : cached;
    }


    /** Stores a copy of a local image scaled to a width (the original when it is narrower). */
    public String resizeImage(String path, int width) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null || width <= 0) {
            return path;
        }
        Bitmap scaled = src.getWidth() <= width ? src
                : Bitmap.createScaledBitmap(src, width, src.getHeight() * width / src.getWidth(), true);
        File dest = sizedFile(path, width);
        try {
            dest.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(dest);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return dest.getAbsolutePath();
        } catch (Exception e) {
            ViewUtils.logError("resize " + path + ": " + e);
            return path;
        }
    }
}
