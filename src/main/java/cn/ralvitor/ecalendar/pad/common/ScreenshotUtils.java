package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures of views, for sharing and wallpapers. */
public class ScreenshotUtils {

    public interface SaveCallback {
        void onSaved(File file);
    }

    /** The view drawn into a bitmap of its size; whiteBackground fills it first. Null for an unlaid view. */
    public static Bitmap captureView(Context context, View view, boolean whiteBackground) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (whiteBackground) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /** Writes the bitmap as a JPEG to path and hands the file to the callback when that worked. */
    public static void saveBitmap(Bitmap bitmap, String path, SaveCallback callback) {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (callback != null) {
            callback.onSaved(file);
        }
    }
}
