/*
 * Robolectric test of the editor opening a note whose title carries a voice source tag, checking
 * that a player bar replaces the title bar and that its done button removes it. A file holding
 * only a short header is written, a note pointing at it is stored, the editor is opened in edit
 * mode, and the area around the background view is clicked before the bars' visibility is checked.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class UGCDataAddActivityVoiceTest {

    @Before
    public void armButterknifeClicks() throws Exception {
        // Must run before the editor is built so the clicks performed below reach its handlers.
        Fixtures.enableClicks();
    }

    @Test
    public void aNoteVoicePlaysInPlaceOfTheTitleBarUntilThePlayerIsDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only a short header is written; the test checks the views shown and hidden, not
        // playback.
        File voice = new File(app.getCacheDir(), "memo.amr");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
        }
        Calendar day = Calendar.getInstance();
        // A note keeps its text, voices included, in the title column.
        int id = Fixtures.storeEntry("Call mum<source src=\"" + voice.getPath() + "\"/>", 1, day.get(Calendar.YEAR),
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), bean -> bean.data = "");

        // As the calendar's edit action opens a note.
        Intent edit = new Intent(app, UGCDataAddActivity.class).putExtra("data_id", id).putExtra("selectType", 0);
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, edit).setup().get();
        // Polls until the background view exists before its parent is clicked.
        LocalServer.await(() -> editor.findViewById(R.id.ll_background) != null);
        ((View) editor.findViewById(R.id.ll_background).getParent()).performClick();
        ShadowLooper.idleMainLooper();

        View recordBar = editor.findViewById(R.id.ll_record);
        assertEquals("the player shows", View.VISIBLE, recordBar.getVisibility());
        assertEquals("in place of the title bar", View.GONE, editor.findViewById(R.id.rl_title).getVisibility());
        View done = recordBar.findViewById(R.id.btn_complete);
        assertNotNull("the player is in the record bar", done);

        done.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, recordBar.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_title).getVisibility());
        // The done button must be gone from the record bar, not only hidden with it, so the player
        // view is removed.
        assertNull("the player is gone", recordBar.findViewById(R.id.btn_complete));
    }
}
