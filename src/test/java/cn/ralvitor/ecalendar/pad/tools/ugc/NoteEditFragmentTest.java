/*
 * Tests note-book features around the note editor. It covers picking and renaming a note group,
 * the pin toggle, saving a note and then reading it on the detail page and reopening it, and a
 * paper background chosen in PaperBackgroundActivity. editor() builds an editor and runs queued
 * main-looper work. noteId() asserts exactly one note is stored, so the tests that call it reset
 * the database first.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteAddGroupActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteBookGroupActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.PaperBackgroundActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordsDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.RichTextEditor;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NoteEditFragmentTest {

    @Before
    public void armButterknifeClicks() throws Exception {
        // Enabled before each test so the editors' butterknife-bound buttons react to
        // performClick.
        Fixtures.enableClicks();
    }

    @Test
    public void pickingACategoryReturnsItsNameAndRenamingKeepsItsPlace() {
        CalendarDbManager db = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication());
        NoteGroup work = new NoteGroup();
        work.name = "Work";
        work.flag = 5;
        // insertNoteGroup returns the new row id. That id is copied into the bean so
        // updateNoteGroup targets the inserted row and stores position 3.
        int id = (int) db.insertNoteGroup(work);
        work.id = id;
        work.position = 3;
        db.updateNoteGroup(work);

        NoteBookGroupActivity groups = Robolectric.buildActivity(NoteBookGroupActivity.class).setup().get();
        ListView list = groups.findViewById(R.id.list_group);
        // Waits until the group list has loaded from the database.
        LocalServer.await(() -> list.getAdapter().getCount() > 0);
        int pos = 0;
        while (((NoteGroup) list.getAdapter().getItem(pos)).id != id) pos++;
        list.performItemClick(null, pos, id);
        // Tapping a group sets the activity's result with the group's name in "labelName".
        assertEquals("Work", shadowOf(groups).getResultIntent().getStringExtra("labelName"));

        // noteGroupId opens the group form on the existing group, so saving renames it.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), NoteAddGroupActivity.class).putExtra("noteGroupId", id);
        NoteAddGroupActivity rename = Robolectric.buildActivity(NoteAddGroupActivity.class, edit).setup().get();
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("Office");
        rename.findViewById(R.id.btn_save).performClick();
        Cursor c = db.queryGroup(id);
        assertTrue(c.moveToFirst());
        // The group cursor is read by column index: 4 is the name and 11 the list position.
        assertEquals("Office", c.getString(4));
        assertEquals("a rename keeps the group's place in the list", 3, c.getInt(11));
        c.close();
    }

    @Test
    public void tappingThePinButtonShowsTheNoteAsPinned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class)
                .putExtra("selectType", 0);
        UGCDataAddActivity screen = Robolectric.buildActivity(UGCDataAddActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ImageView pin = screen.findViewById(R.id.iv_zhiding);
        pin.performClick();
        // getCreatedFromResId reports which drawable resource the pin image was loaded from after
        // the tap.
        assertEquals(R.drawable.icon_zhiding_selector, shadowOf(pin.getDrawable()).getCreatedFromResId());
    }

    private static UGCDataAddActivity editor(Intent intent) {
        UGCDataAddActivity screen = Robolectric.buildActivity(UGCDataAddActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The id of the one note stored. */
    private static int noteId() {
        // Asserts a single row, so any earlier note in the store fails the test.
        Cursor c = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).queryNotes(-2, 1);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        // Column 0 of the notes cursor is the note id.
        int id = c.getInt(0);
        c.close();
        return id;
    }

    @Test
    public void aSavedNoteShowsItsTitleAndBodyInTheDetailAndOpensAgainWithBoth() throws Exception {
        Fixtures.freshDatabase();
        Intent add = new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class).putExtra("selectType", 0);
        UGCDataAddActivity screen = editor(add);
        ((EditText) screen.findViewById(R.id.editText_title)).setText("Garden plan");
        RichTextEditor body = screen.findViewById(R.id.et_new_content);
        ((EditText) body.getAllLayout().getChildAt(0)).setText("Plant tulips along the fence");
        screen.findViewById(R.id.ugc_add_ok_txt).performClick();
        int id = noteId();

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), RecordsDetailsActivity.class)
                .putExtra("noteId", id).putExtra("isSysCalendar", false).putExtra("sub_catid", 0).putExtra("line_type", 1);
        RecordsDetailsActivity shown = Robolectric.buildActivity(RecordsDetailsActivity.class, detail).setup().get();
        assertEquals("Garden plan", Fixtures.text(shown.getWindow().getDecorView(), R.id.tv_title));
        WebView page = shown.findViewById(R.id.webview_olddata);
        // The body is rendered into the WebView with loadDataWithBaseURL; the shadow keeps the
        // last data loaded.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Plant tulips along the fence"));

        // A copy of the add intent with data_id opens the stored note instead of a new one.
        UGCDataAddActivity again = editor(new Intent(add).putExtra("data_id", id));
        RichTextEditor reopened = again.findViewById(R.id.et_new_content);
        // The body is filled after setup, so the test polls for it before asserting.
        LocalServer.await(() -> reopened.getHtmlText().contains("Plant tulips along the fence"));
        assertEquals("Garden plan", ((EditText) again.findViewById(R.id.editText_title)).getText().toString());
        assertTrue(reopened.getHtmlText().contains("Plant tulips along the fence"));
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A null latest dialog means no dialog has been shown in this test, so back closed the
        // unchanged note directly.
        assertNull("an unchanged note closes without asking to save", ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPaperPickedFromTheEditorCoversItAndIsSavedWithTheNote() throws Exception {
        Fixtures.freshDatabase();
        UGCDataAddActivity screen = editor(new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class)
                .putExtra("selectType", 0));
        ((EditText) screen.findViewById(R.id.editText_title)).setText("Garden plan");
        screen.findViewById(R.id.btn_paper).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        PaperBackgroundActivity papers = Robolectric.buildActivity(PaperBackgroundActivity.class, open).setup().get();
        GridView grid = papers.findViewById(R.id.gridView);
        // Picks grid item 2, which the save is expected to record as note_bg_2.
        grid.performItemClick(null, 2, 2);
        // Back closes the picker and sets its result.
        papers.findViewById(R.id.tv_back).performClick();
        // The two activities are built separately, so the picker's result is handed to the editor
        // by hand.
        shadowOf(screen).receiveResult(open, shadowOf(papers).getResultCode(), shadowOf(papers).getResultIntent());

        assertTrue("the paper's picture is tiled behind the note",
                screen.findViewById(R.id.iv_note_bg).getBackground() instanceof BitmapDrawable);
        assertEquals("its top layer shows", View.VISIBLE, screen.findViewById(R.id.iv_note_bg_second).getVisibility());
        screen.findViewById(R.id.ugc_add_ok_txt).performClick();
        Cursor c = CalendarDbManager.getInstance(screen).queryById(noteId());
        assertTrue(c.moveToFirst());
        // Column 25 holds the note's JSON data, which records the picked paper under "note_bg".
        assertTrue(c.getString(25).contains("\"note_bg\":\"note_bg_2\""));
        c.close();
    }
}
