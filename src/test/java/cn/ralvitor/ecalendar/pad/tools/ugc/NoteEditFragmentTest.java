package cn.ralvitor.ecalendar.pad.tools.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteAddGroupActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteBookGroupActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NoteEditFragmentTest {

    @Before
    public void armButterknifeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void pickingACategoryReturnsItsNameAndRenamingKeepsItsPlace() {
        CalendarDbManager db = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication());
        NoteGroup work = new NoteGroup();
        work.name = "Work";
        work.flag = 5;
        int id = (int) db.insertNoteGroup(work);
        work.id = id;
        work.position = 3;
        db.updateNoteGroup(work);

        NoteBookGroupActivity groups = Robolectric.buildActivity(NoteBookGroupActivity.class).setup().get();
        ListView list = groups.findViewById(R.id.list_group);
        LocalServer.await(() -> list.getAdapter().getCount() > 0);
        int pos = 0;
        while (((NoteGroup) list.getAdapter().getItem(pos)).id != id) pos++;
        list.performItemClick(null, pos, id);
        assertEquals("Work", shadowOf(groups).getResultIntent().getStringExtra("labelName"));

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), NoteAddGroupActivity.class).putExtra("noteGroupId", id);
        NoteAddGroupActivity rename = Robolectric.buildActivity(NoteAddGroupActivity.class, edit).setup().get();
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("Office");
        rename.findViewById(R.id.btn_save).performClick();
        Cursor c = db.queryGroup(id);
        assertTrue(c.moveToFirst());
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
        assertEquals(R.drawable.icon_zhiding_selector, shadowOf(pin.getDrawable()).getCreatedFromResId());
    }
}
