/*
 * Robolectric tests of the story editor, each opened by open() with empty text, a 480-character
 * limit, a hint and the flagged word "spam". Each test types into the input, taps the toolbar's
 * text button, runs the main looper and then checks the counter, the result code, the returned
 * text or whether the screen is finishing.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class EditStoryActivityTest {

    /** The album page's "edit story" start: current text, 480 characters, and the server's flagged words. */
    private static EditStoryActivity open() {
        // The cast to Serializable picks the putExtra overload that takes a Serializable, so the
        // ArrayList of flagged words arrives as one extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditStoryActivity.class)
                .putExtra("info", "").putExtra("maxSize", 480).putExtra("hint", "Tell the story")
                .putExtra("hits", (Serializable) new ArrayList<>(Arrays.asList("spam")));
        // setup() carries the activity through create, start and resume, so its views exist and
        // take clicks.
        return Robolectric.buildActivity(EditStoryActivity.class, intent).setup().get();
    }

    @Test
    public void theTypedStoryIsCountedAndHandedBackToTheAlbum() {
        EditStoryActivity screen = open();
        ((EditText) screen.findViewById(R.id.ed_input)).setText("A sunny day");
        // "A sunny day" has 11 characters and the maxSize extra is 480, so the counter must read
        // 11/480.
        assertEquals("11/480", screen.tvCount.getText().toString());

        screen.findViewById(R.id.tool_bar_menu_txt).performClick();
        // The main looper is run so work posted by the click has happened before the result and
        // the finishing state are read.
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("A sunny day", shadowOf(screen).getResultIntent().getStringExtra("info"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aStoryWithAFlaggedWordStaysOpen() {
        EditStoryActivity screen = open();
        ((EditText) screen.findViewById(R.id.ed_input)).setText("buy spam now");
        screen.findViewById(R.id.tool_bar_menu_txt).performClick();
        ShadowLooper.idleMainLooper();
        // "buy spam now" holds the flagged word "spam", so the editor must not finish.
        assertFalse(screen.isFinishing());
        // RESULT_CANCELED is also an activity's default result code, so this passes as long as no
        // OK result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
