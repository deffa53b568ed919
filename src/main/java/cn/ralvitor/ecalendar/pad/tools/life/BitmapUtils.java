/*
 * Shrinks and blurs pictures and writes the result to storage. fastBlur copies the pixels to an
 * int array and runs boxBlur three times in each direction, passing data back and forth between
 * two buffers. index maps a line and an offset onto that array for rows or columns. saveBitmap
 * writes a PNG, creating the parent folders first.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Down-scaling and blurring of background pictures, and saving a blurred copy to a file.
 */
public class BitmapUtils {

    /** Scales to 1/scale of the size (at least 1 px a side). */
    public static Bitmap scaleBitmap(Bitmap source, int scale) {
        // Integer division: 1080 / 8 gives 135, while a 5 px side at scale 8 gives 0 and is raised
        // to 1.
        int w = Math.max(1, source.getWidth() / scale);
        int h = Math.max(1, source.getHeight() / scale);
        return Bitmap.createScaledBitmap(source, w, h, true);
    }

    public static Bitmap blur(Bitmap source, int radius, boolean reuseSource) {
        return fastBlur(source, radius, reuseSource);
    }

    /**
     * Three box-blur passes in each direction (close to a Gaussian of the radius). Blurs source
     * itself when reuseSource is true and it is mutable, else a copy.
     */
    public static Bitmap fastBlur(Bitmap source, int radius, boolean reuseSource) {
        // The copy is ARGB_8888 and mutable so that setPixels can write to it; a radius below 1
        // returns it unblurred.
        Bitmap bitmap = reuseSource && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Each pass blurs rows from pix into tmp, then columns from tmp back into pix, so the
        // result always ends in pix.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int l = 0; l < lines; l++) {
            int a = 0, red = 0, g = 0, b = 0;
            // The first window repeats the edge pixel: with r = 2, output 0 averages pixels 0, 0,
            // 0, 1 and 2.
            for (int i = -r; i <= r; i++) {
                int p = in[index(l, Math.min(len - 1, Math.max(0, i)), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                out[index(l, i, w, horizontal)] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
                // The window slides by adding the pixel entering at i + r + 1 and removing the one
                // leaving at i - r, both clamped to the line, so each step costs the same whatever
                // the radius.
                int p1 = in[index(l, Math.min(len - 1, i + r + 1), w, horizontal)];
                int p0 = in[index(l, Math.max(0, i - r), w, horizontal)];
                a += (p1 >>> 24) - (p0 >>> 24);
                red += ((p1 >> 16) & 0xff) - ((p0 >> 16) & 0xff);
                g += ((p1 >> 8) & 0xff) - ((p0 >> 8) & 0xff);
                b += (p1 & 0xff) - (p0 & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // For a vertical pass the line is a column, so consecutive i values are w elements apart.
        return horizontal ? line * w + i : i * w + line;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value does not affect PNG output; write failures are printed, not
            // thrown, so the caller cannot tell if the save failed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
