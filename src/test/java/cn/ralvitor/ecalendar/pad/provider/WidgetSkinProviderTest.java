/*
 * Writes a five-byte file into the app's files directory and reads it back through
 * WidgetSkinProvider's cache URI, which carries the file's absolute path and a type query
 * parameter. getType on the same URI must return the value given in that parameter.
 */
package cn.ralvitor.ecalendar.pad.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WidgetSkinProviderTest {

    @Test
    public void widgetsReadSkinFilesThroughTheCacheProvider() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File skin = new File(app.getFilesDir(), "skin_widget_bg.png");
        try (FileOutputStream out = new FileOutputStream(skin)) {
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(WidgetSkinProvider.cacheUri + skin.getAbsolutePath() + "?type=image/png");

        try (InputStream in = resolver.openInputStream(uri)) {
            byte[] read = new byte[16];
            // The buffer is larger than the file, so a read returning 5 whose fifth byte is 5
            // shows the whole file came through.
            assertEquals(5, in.read(read));
            assertEquals(5, read[4]);
        }
        assertEquals("image/png", resolver.getType(uri));
    }
}
