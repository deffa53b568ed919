/*
 * Checks the DIY skin screen when the server's default background is in use. It writes an 8x8 PNG
 * at the default background path, turns off the custom background and clears the in-memory bitmap.
 * The screen must then report background mode 2. Clicking a theme other than the active one must
 * switch it to mode 1. The file is deleted after the test.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class DiySkinActivityDefaultBgTest {

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @After
    public void removeDefaultBackground() {
        // Removes the image so later tests do not find a default background.
        new File(AppConfig.defaultBgPath).delete();
    }

    @Test
    public void aPickedSkinReplacesTheServersDefaultBackground() throws Exception {
        File bg = new File(AppConfig.defaultBgPath);
        // Creates the folder so the write below can open the file.
        bg.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(bg)) {
            // A small 8x8 PNG is written at the default background path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The server's default background is in use, as after SkinApplyTask.
        CalendarPreferences.getInstance(RuntimeEnvironment.getApplication()).setUseCustomBg(false);
        // Clears the in-memory background bitmap so the screen has no earlier background to use.
        ApplicationManager.getInstance().setBackgroundBitmap(null, 0);

        DiySkinActivity screen = Robolectric.buildActivity(DiySkinActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With the custom background off and the file present, the screen resolves to mode 2.
        assertEquals("the default background image is shown", 2, screen.resolveBackgroundMode());

        ViewGroup firstRow = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ll_theme)).getChildAt(0);
        String second = screen.getResources().getStringArray(R.array.themes_name)[1];
        boolean secondInUse = second.equalsIgnoreCase(AppSettings.getInstance(screen).getVersionTag());
        // ll_item2 is clicked unless the second name in themes_name equals the version tag; in
        // that case ll_item1 is clicked.
        firstRow.findViewById(secondInUse ? R.id.ll_item2 : R.id.ll_item1).performClick();
        ShadowLooper.idleMainLooper();
        // After a skin is picked the screen resolves to mode 1.
        assertEquals("the picked skin's colour replaces the default background", 1, screen.resolveBackgroundMode());
    }
}
