/*
 * Stores a schedule whose data JSON lists a picture and a voice, then opens its detail screen and
 * inspects the attachment grid. The database is reset before the test, and the extras match the
 * stored sub category and line type so that the screen finds the record.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

/** Job 52: a stored schedule with a picture and a voice shows both as attachment cells, the voice first. */
@RunWith(RobolectricTestRunner.class)
public class RecordAttachmentViewTest {

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
    }

    @Test
    public void showsThePictureAndTheVoiceOfAStoredSchedule() {
        // The callback edits the bean before it is stored; its 8 and 8001 match the line_type and
        // sub_catid extras the screen is opened with.
        int id = Fixtures.storeEntry("Site visit", 8, 2026, 12, 15, bean -> {
            bean.subCatId = 8001;
            // The JSON lists the picture (type 1) before the voice (type 2), yet the assertions
            // expect the voice in cell 0, so the screen must reorder them.
            bean.data = "{\"medias\":[{\"type\":1,\"path\":\"/sdcard/site.jpg\"},"
                    + "{\"type\":2,\"path\":\"/sdcard/site.amr\",\"length\":125}]}";
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordsDetailsActivity.class)
                .putExtra("noteId", id).putExtra("isSysCalendar", false)
                .putExtra("sub_catid", 8001).putExtra("line_type", 8);
        RecordsDetailsActivity screen = Robolectric.buildActivity(RecordsDetailsActivity.class, intent).setup().get();
        // Draining the main looper lets the posted loading fill the grid before its children are
        // counted.
        ShadowLooper.idleMainLooper();

        RecyclerView grid = screen.findViewById(R.id.attachment_view);
        assertEquals(2, grid.getChildCount());
        // The length of 125 is shown as minutes and seconds: 125 = 2 × 60 + 5, giving "02:05".
        assertEquals("02:05", ((TextView) grid.getChildAt(0).findViewById(R.id.audio_duration_view)).getText());
        assertTrue(grid.getChildAt(1).findViewById(R.id.iv_image) instanceof ETNetworkImageView);
    }
}
