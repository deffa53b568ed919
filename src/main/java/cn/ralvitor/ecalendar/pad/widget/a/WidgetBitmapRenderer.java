package cn.ralvitor.ecalendar.pad.widget.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Prepares a widget skin for the widgets: each picture of the chosen widget setting is read from
 * the skin folder, scaled to the size the setting gives it and written to the output folder as
 * KEY.png (the widgets read their background and clock digits from there).
 */
public class WidgetBitmapRenderer {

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
