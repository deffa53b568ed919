/*
 * Tests the draft kept for a new note (selectType 0). newNote builds the editor and runs queued
 * main-looper work. In the first test a typed title survives stopping the editor without saving,
 * comes back in the next editor, and is gone once the user discards it from the back dialog. In
 * the second test a 100-character title that the save rejects still comes back as a draft after
 * the editor is stopped.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NoteEditFragmentDraftTest {

    @Before
    public void armButterknifeClicks() throws Exception {
        // Enabled before every test, since the editors' buttons are tapped with performClick.
        Fixtures.enableClicks();
    }

    private ActivityController<UGCDataAddActivity> newNote() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class).putExtra("selectType", 0);
        ActivityController<UGCDataAddActivity> controller = Robolectric.buildActivity(UGCDataAddActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void aLeftNoteComesBackAsDraftUntilTheUserGivesItUp() {
        ActivityController<UGCDataAddActivity> first = newNote();
        ((EditText) first.get().findViewById(R.id.editText_title)).setText("Shopping list");
        // Leaves without saving; the next editor showing the title proves the draft outlives this
        // activity.
        first.pause().stop();

        ActivityController<UGCDataAddActivity> second = newNote();
        UGCDataAddActivity screen = second.get();
        assertEquals("the draft is restored", "Shopping list",
                ((EditText) screen.findViewById(R.id.editText_title)).getText().toString());
        // The back key is sent through onKeyDown, which is where the editor decides whether to ask
        // about saving.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        // button2 is the choice that drops the note: the screen finishes and the next editor is
        // empty.
        ask.findViewById(R.id.button2).performClick();
        assertTrue(screen.isFinishing());
        // Stopping after the note was given up must not write a new draft, as the third editor's
        // empty title shows.
        second.pause().stop();

        UGCDataAddActivity third = newNote().get();
        assertEquals("a given-up note leaves no draft", "",
                ((EditText) third.findViewById(R.id.editText_title)).getText().toString());
    }

    @Test
    public void aNoteWhoseTitleIsTooLongToSaveStillComesBackAsDraft() {
        // new char[100] is filled with '\0', so the replace gives 100 'a' characters.
        String title = new String(new char[100]).replace('\0', 'a');
        ActivityController<UGCDataAddActivity> first = newNote();
        UGCDataAddActivity screen = first.get();
        ((EditText) screen.findViewById(R.id.editText_title)).setText(title);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // button1 tries to save; the title is refused, so the editor stays open.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertFalse("the screen stays for the title to be fixed", screen.isFinishing());
        // Stopped with the rejected note still in the editor; the next new note gets it back.
        first.pause().stop();

        UGCDataAddActivity second = newNote().get();
        assertEquals("the unsaved note is restored", title,
                ((EditText) second.findViewById(R.id.editText_title)).getText().toString());
    }
}
