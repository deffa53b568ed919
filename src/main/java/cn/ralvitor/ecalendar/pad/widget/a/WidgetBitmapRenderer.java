package cn.ralvitor.ecalendar.pad.widget.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.ralvitor.ecalendar.pad.widget.data.WeatherData;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Prepares a widget skin for the widgets: each picture of the chosen widget setting is read from
 * the skin folder, scaled to the size the setting gives it and written to the output folder as
 * KEY.png (the widgets read their background and clock digits from there).
 */
public class WidgetBitmapRenderer {

    /**
     * Draws the whole widget of a skin into one bitmap of the widget's size: every picture at its
     * place (eBg first), with the current weather icon of data in the place of eNow_weather. Null
     * without a widget setting or a size.
     */
    public Bitmap render(Context context, String skinPath, SkinWidgetInfo info, WeatherData data) {
        if (info == null || info.width <= 0 || info.height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(info.width, info.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (PictureElement picture : info.pictureElements) {
            Bitmap source = null;
            if ("eNow_weather".equals(picture.key) && data != null && data.weatherIcon != 0) {
                source = BitmapFactory.decodeResource(context.getResources(), data.weatherIcon);
            } else if (picture.path != null) {
                source = BitmapFactory.decodeFile(skinPath + picture.path);
            }
            if (source == null) {
                continue;
            }
            int width = picture.parsedWidth() > 0 ? picture.parsedWidth() : source.getWidth();
            int height = picture.parsedHeight() > 0 ? picture.parsedHeight() : source.getHeight();
            Rect dst = new Rect(picture.parsedX(), picture.parsedY(), picture.parsedX() + width, picture.parsedY() + height);
            canvas.drawBitmap(source, null, dst, null);
        }
        return result;
    }

    public void render(Context context, String skinPath, SkinWidgetInfo info, String outDir) {
        if (info == null) {
            return;
        }
        new File(outDir).mkdirs();
        for (PictureElement picture : info.pictureElements) {
            if (picture.key == null || picture.path == null) {
                continue;
            }
            Bitmap source = BitmapFactory.decodeFile(skinPath + picture.path);
            if (source == null) {
                continue;
            }
            int width = picture.parsedWidth() > 0 ? picture.parsedWidth() : source.getWidth();
            int height = picture.parsedHeight() > 0 ? picture.parsedHeight() : source.getHeight();
            Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
            try (FileOutputStream out = new FileOutputStream(outDir + picture.key + ".png")) {
                scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
