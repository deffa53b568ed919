/*
 * Fetches an image over HTTP on a background thread and stretches it to 88x88. It centers a 40x40
 * rendering of the img_share drawable on the image and writes the result as a quality-50 JPEG
 * named temp.jpg in AppConfig.cachePath. The file path, or an empty string on any failure, goes to
 * the listener on the UI thread in onPostExecute. saveBitmap reads the path field, so
 * doInBackground puts the cache directory there before calling it, then replaces it with the saved
 * file's path.
 */
package cn.ralvitor.ecalendar.pad.tools.album.data.task.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.padcalendar.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AlbumThumbnailTask extends AsyncTask<String, Double, String> {
    Activity activity;

    OnThumbnailListener listener;

    /**
     * Holds the cache directory while saving, then the saved file's path; saveBitmap builds its
     * target directory from it.
     */
    private String path;

    public AlbumThumbnailTask(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnThumbnailListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        path = AppConfig.cachePath;
        // Only the first parameter is used, as the image URL.
        String urlpath = params[0];
        HttpURLConnection conn = null;
        try {

            URL url = new URL(urlpath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream in = conn.getInputStream();
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            // A stream BitmapFactory cannot decode gives a null bitmap, so getWidth throws here
            // and the task ends with the empty-string result.
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // Width and height are scaled independently, so the aspect ratio is not kept: a
            // 176x352 source gives factors 0.5 and 0.25 and still ends at 88x88.
            float scaleWidth = 88f / width;
            float scaleheight = 88f / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleheight);

            bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
            Bitmap con;
            con = drawableToBitmap(activity.getResources().getDrawable(R.drawable.img_share));
            Bitmap newbmp = overlayBitmap(bmp, con);
            // saveBitmap returns null on failure, which makes getPath throw and the task return an
            // empty string.
            File file = saveBitmap(newbmp);
            path = file.getPath();
            return path;
        } catch (Exception e) {
            // Every failure collapses to an empty string, so the listener cannot tell which step
            // failed.
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The listener is optional; without one the result is dropped.
        if (listener != null) {
            listener.onResult(result);
        }

        super.onPostExecute(result);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            // The drawable is always rendered at 40x40; ARGB_8888 keeps transparency for
            // non-opaque drawables, while opaque ones use the smaller RGB_565.
            bitmap = Bitmap.createBitmap(40, 40,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, 40, 40);
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the returned bitmap may be null.
        return bitmap;
    }

    private Bitmap overlayBitmap(Bitmap bitmap, Bitmap overlayBitmap) {
        Bitmap bmp = null;
        try {
            // The output takes the base bitmap's size and config, so the overlay never enlarges
            // it.
            bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(bitmap, new Matrix(), null);
            // Integer halves center the overlay: on an 88x88 base with a 40x40 overlay it is drawn
            // at (44-20, 44-20) = (24, 24).
            canvas.drawBitmap(overlayBitmap, bitmap.getWidth() / 2 - overlayBitmap.getWidth() / 2,
                    bitmap.getHeight() / 2 - overlayBitmap.getHeight() / 2, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public File saveBitmap(Bitmap bm) {
        File file = null;
        try {
            ByteArrayOutputStream baos = null;
            baos = new ByteArrayOutputStream();
            // The bitmap is encoded to memory first, then copied to disk through a 1 KB buffer.
            bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            File f = new File(path);
            f.getFreeSpace();

            if (!f.exists()) {
                f.mkdirs();
            }

            int byteread = 0;
            // The fixed name means each call overwrites the previous thumbnail, since the stream
            // below opens with append set to false.
            file = new File(f.getPath(), "temp.jpg");
            file.createNewFile();
            FileOutputStream fs = new FileOutputStream(file, false);
            try {
                byte[] buffer = new byte[1024];
                while ((byteread = is.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
            } finally {
                fs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null return signals failure to the caller.
            file = null;
        }
        return file;
    }

    public interface OnThumbnailListener {
        void onResult(String s);
    }

}
