/*
 * Checks that choosing a cover picture for a stored yearly entry writes a new jpg file path into
 * the entry's JSON data column. It stores a birthday entry, writes a 40 by 30 PNG into the cache
 * directory, and opens the birthday detail. It then clicks the cover image and answers the picker
 * request with that file's path and an orientation of 0. The cover is stored asynchronously, so
 * the test polls the database until the cover field is non-empty. Only then does it check that the
 * stored path differs from the picked one and names an existing .jpg file.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.ui;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class BirthDayActivityCoverTest {

    /**
     * Reads the cover field of row id. A null or empty data column yields "", and so does JSON
     * without a cover key, since optString falls back to "". The cursor is closed in finally even
     * when the row is missing and the assertion fails.
     */
    private static String storedCover(int id) throws Exception {
        Cursor c = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).queryById(id);
        try {
            assertTrue(c.moveToFirst());
            String data = c.getString(c.getColumnIndex("data"));
            return data == null || data.isEmpty() ? "" : new JSONObject(data).optString("cover");
        } finally {
            c.close();
        }
    }

    @Test
    public void aPictureChosenAsCoverIsCompressedAndStoredOnTheBirthday() throws Exception {
        // Ten days ahead and thirty years back, so the birthday is still to come this year.
        int id = Fixtures.storeYearly("Mia", 1003, LocalDate.now().plusDays(10).minusYears(30));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthDayActivity.class)
                .putExtra("dataId", id).putExtra("sub_catid", 1003);
        BirthDayActivity screen = Robolectric.buildActivity(BirthDayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.iv_cover).performClick();
        // The click must have started an activity for result; its intent routes the fake result
        // back to the matching request.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pictures", new ArrayList<>(Collections.singletonList(picture.getPath())))
                .putIntegerArrayListExtra("orientation", new ArrayList<>(Collections.singletonList(0))));
        // The database read throws checked exceptions, which cannot leave the lambda, so they are
        // rethrown as AssertionError and fail the wait.
        LocalServer.await(() -> {
            try {
                return !storedCover(id).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        String cover = storedCover(id);
        assertNotEquals("the compressed copy is kept, not the picked file", picture.getPath(), cover);
        assertTrue("the copy exists: " + cover, new File(cover).isFile());
        assertTrue("a jpg copy", cover.endsWith(".jpg"));
    }
}
