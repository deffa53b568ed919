package cn.ralvitor.ecalendar.pad.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks pictures before they are stored, uploaded or shared: decodes with a sample size that fits
 * the wanted bounds, turns by the photo's orientation and writes a JPEG under AppConfig.imageDir.
 */
public class BitmapCompressor {
    private static final int QUALITY = 80;

    /** The picture decoded to fit maxWidth x maxHeight (never enlarged), or null. */
    public Bitmap compressImage(String path, float maxWidth, float maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public Bitmap compress(String path, float maxWidth, float maxHeight) {
        return compressImage(path, maxWidth, maxHeight);
    }

    /** Writes the fitted picture at src to dest. */
    public boolean compress(String src, String dest, float maxWidth, float maxHeight) {
        return write(compressImage(src, maxWidth, maxHeight), dest);
    }

    /**
     * Writes the picture turned by degrees (its orientation) to a new file: full size when
     * original, else fitted to 1080 x 1920. Returns the new path, "" on failure.
     */
    public String compress(String path, int degrees, boolean original) {
        Bitmap bitmap = original ? BitmapFactory.decodeFile(path) : compressImage(path, 1080f, 1920f);
        if (bitmap != null && degrees % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (turned != bitmap) {
                bitmap.recycle();
            }
            bitmap = turned;
        }
        String out = outputPath(path);
        return write(bitmap, out) ? out : "";
    }

    public String compressImage(String path, int degrees, boolean original) {
        return compress(path, degrees, original);
    }

    /** The picture scaled to width x height; keepRatio fits it inside instead of stretching. */
    public Bitmap scale(String path, int height, int width, boolean keepRatio) {
        Bitmap bitmap = width <= 0 || height <= 0 ? BitmapFactory.decodeFile(path) : compressImage(path, width * 2f, height * 2f);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        int w = width, h = height;
        if (keepRatio) {
            float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
            h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** The bitmap as JPEG bytes; recycle frees it afterwards. */
    public byte[] compress(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    private static String outputPath(String path) {
        new File(AppConfig.imageDir).mkdirs();
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return AppConfig.imageDir + (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + ".jpg";
    }

    private static boolean write(Bitmap bitmap, String dest) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream fos = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
