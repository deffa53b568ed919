/*
 * Checks that a system ring picked from the reminder settings becomes the default reminder ring.
 * MediaStoreWithOneRing stands in for the media store; the static ring field gives the path of its
 * single internal ring. The test creates that file and gives the shadow player a playable entry
 * for it. It then opens the chooser from the reminder settings, picks the stored ring and
 * finishes. The path must then be saved in AppSettings, and a fresh reminder settings screen must
 * show the ring's media store title. NewChooseRingActivityForAlarmTest reuses the same provider.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NewChooseRingActivityTest {

    /** The system's media store, holding one ringtone among the internal audio. */
    public static class MediaStoreWithOneRing extends ContentProvider {
        /**
         * Static because the provider is built through Robolectric.setupContentProvider, not by
         * this test. Callers set it before registering.
         */
        static String ring;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Holds only the data path, title, size and title key, the columns this provider
            // supplies.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.TITLE_KEY});
            // Only the internal audio URI gets the ring; the external URI and any other URI get an
            // empty cursor with the same columns.
            if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) c.addRow(new Object[]{ring, "Morning", 2048L, "morning"});
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aPickedSystemRingBecomesTheReminderRing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty 2048-byte file is enough for the ring to exist on disk; its size matches the
        // SIZE column.
        File ring = new File(app.getFilesDir(), "morning.ogg");
        try (FileOutputStream out = new FileOutputStream(ring)) {
            out.write(new byte[2048]);
        }
        MediaStoreWithOneRing.ring = ring.getAbsolutePath();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                Robolectric.setupContentProvider(MediaStoreWithOneRing.class));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        RemindSettingActivity settings = Robolectric.buildActivity(RemindSettingActivity.class,
                new Intent(app, RemindSettingActivity.class)).setup().get();
        // This row on the reminder settings screen starts the ring chooser.
        settings.findViewById(R.id.linearLayout_me_ring).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(NewChooseRingActivity.class.getName(), open.getComponent().getClassName());

        NewChooseRingActivity chooser = Robolectric.buildActivity(NewChooseRingActivity.class, open).setup().get();
        ListView system = chooser.systemList;
        // The list loads in the background; the wait needs at least the default row and the stored
        // ring.
        LocalServer.await(() -> system.getAdapter() != null && system.getAdapter().getCount() >= 2);
        // Exactly two rows: the default ring and the one from the media store, since the external
        // query adds none.
        assertEquals("the default ring and the stored one", 2, system.getAdapter().getCount());
        system.performItemClick(system.getAdapter().getView(1, null, system), 1, 1);
        // Picking a row also starts playing it, which needs the media info added above.
        assertTrue("the picked ring is played", chooser.isPlaying);
        chooser.findViewById(R.id.btn_selectMusic_finish).performClick();
        // Finishing is what saves the choice.
        assertTrue(chooser.isFinishing());

        // The default reminder ring is stored as the file's absolute path.
        assertEquals(ring.getAbsolutePath(), AppSettings.getInstance(app).getDefaultRingPath());
        RemindSettingActivity back = Robolectric.buildActivity(RemindSettingActivity.class,
                new Intent(app, RemindSettingActivity.class)).setup().get();
        // A freshly built settings screen shows the media store title "Morning" for the stored
        // path, not the file name.
        assertEquals("Morning", ((TextView) back.findViewById(R.id.tv_me_ring)).getText().toString());
    }
}
