/*
 * Checks that a ring picked for an alarm is shown in the alarm editor and saved with the alarm.
 * The test reuses the one-ring media store from NewChooseRingActivityTest, pointing it at a
 * 2048-byte file named Cockcrow.ogg and giving the media player a playable entry for that path. It
 * opens the alarm editor, goes to the ring chooser, picks the second system row and finishes. Back
 * in the editor it sets a title and saves. The stored alarm with that title must carry the file's
 * path as its ring.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NewChooseRingActivityForAlarmTest {

    @Before
    public void armButterknifeClicks() throws Exception {
        // Runs before each test, ahead of the clicks below.
        Fixtures.enableClicks();
    }

    @Test
    public void aRingPickedFromTheAlarmEditorIsShownAndStoredWithTheAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File ring = new File(app.getFilesDir(), "Cockcrow.ogg");
        // The file needs only to exist with some bytes in it; the content is zeros.
        try (FileOutputStream out = new FileOutputStream(ring)) {
            out.write(new byte[2048]);
        }
        // Must be set before the provider is registered, because query reads this static field for
        // the row's path.
        NewChooseRingActivityTest.MediaStoreWithOneRing.ring = ring.getAbsolutePath();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                Robolectric.setupContentProvider(NewChooseRingActivityTest.MediaStoreWithOneRing.class));
        // Without media info for this path the shadow player would not treat the file as playable.
        // 1000 is the duration in milliseconds and 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        Intent fromAlarmList = new Intent(app, UGCDataAddActivity.class)
                .putExtra("only_one_str", true).putExtra("page_id", -5).putExtra("selectType", 5);
        // The extras only_one_str, page_id -5 and selectType 5 are the ones the editor is opened
        // with from the alarm list.
        ActivityController<UGCDataAddActivity> controller = Robolectric.buildActivity(UGCDataAddActivity.class, fromAlarmList).setup();
        UGCDataAddActivity editor = controller.get();
        // Drains work the editor posted while starting up, before its views are clicked.
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.ll_alarmsetting_ringchose).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(NewChooseRingActivity.class.getName(), open.getComponent().getClassName());

        NewChooseRingActivity chooser = Robolectric.buildActivity(NewChooseRingActivity.class, open).setup().get();
        ListView system = chooser.systemList;
        // The system list is filled asynchronously; row 0 is not the stored ring, so at least two
        // rows are needed.
        LocalServer.await(() -> system.getAdapter() != null && system.getAdapter().getCount() >= 2);
        // Row 1 is the ring from the media store.
        system.performItemClick(system.getAdapter().getView(1, null, system), 1, 1);
        chooser.findViewById(R.id.btn_selectMusic_finish).performClick();
        assertTrue(chooser.isFinishing());

        // The editor picks up the chosen ring when it resumes, so the pause and resume stand in
        // for coming back from the chooser.
        controller.pause().resume();
        // The media store title is "Morning", yet the editor shows "Cockcrow", the file name
        // without ".ogg".
        assertEquals("Cockcrow", ((TextView) editor.findViewById(R.id.tv_alarmsetting_ringchose)).getText().toString());
        ((EditText) editor.findViewById(R.id.edt_alarmsetting_title)).setText("Rooster");
        // Saving writes the alarm to the database.
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();

        Cursor c = CalendarDbManager.getInstance(app).queryAlarms();
        String stored = null;
        while (stored == null && c.moveToNext()) {
            // Rows are matched on column 6 against the typed title; only then is the ring column
            // read.
            if ("Rooster".equals(c.getString(6))) stored = c.getString(c.getColumnIndex("ring"));
        }
        c.close();
        // The alarm must hold the full absolute path of the picked file.
        assertEquals("the alarm rings the picked ring", ring.getAbsolutePath(), stored);
    }
}
