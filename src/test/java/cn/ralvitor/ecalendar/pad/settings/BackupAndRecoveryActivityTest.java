/*
 * Tests a full backup and restore round trip on BackupAndRecoveryActivity. freshInstall empties
 * the user records and the backup folder. The test stores one note, backs it up, deletes it, opens
 * the newest backup and restores it, using notesTitled to count the note at each step.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class BackupAndRecoveryActivityTest {

    @Before
    public void freshInstall() {
        // Rows and backup files left by earlier tests would be backed up and restored too.
        CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).clearUserRecords();
        File[] old = new File(AppConfig.BACKUP_DIR).listFiles();
        // listFiles returns null when the folder is missing or cannot be read, and then nothing is
        // deleted.
        if (old != null) for (File f : old) f.delete();
    }

    /**
     * Counts the rows, over the cursor that queryRecords(50) returns, whose title column equals
     * title exactly; the cursor is closed before returning.
     */
    private static int notesTitled(CalendarDbManager db, String title) {
        Cursor c = db.queryRecords(50);
        int n = 0;
        while (c.moveToNext()) if (title.equals(c.getString(c.getColumnIndex("title")))) n++;
        c.close();
        return n;
    }

    @Test
    public void aBackedUpNoteComesBackAfterItWasDeleted() {
        CalendarDbManager db = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication());
        // The row id is kept so the same note can be deleted after the backup.
        int id = Fixtures.storeEntry("Passport number", 1, 2026, 12, 15);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackupAndRecoveryActivity.class);
        BackupAndRecoveryActivity screen = Robolectric.buildActivity(BackupAndRecoveryActivity.class, intent).setup().get();
        screen.findViewById(R.id.linearLayout_backupAndRecovery_backup).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // button1 confirms the backup.
        confirm.findViewById(R.id.button1).performClick();
        // The backup counts as done once its progress dialog exists and is no longer showing.
        LocalServer.await(() -> screen.progressDialog != null && !screen.progressDialog.isShowing());

        db.deleteById(id);
        // A count of zero proves that the restore below, not the earlier store, brings the note
        // back.
        assertEquals(0, notesTitled(db, "Passport number"));

        screen.findViewById(R.id.ll_recovery).performClick();
        // A fresh install has no older backups, so the new one opens at once.
        Intent details = shadowOf(screen).getNextStartedActivity();
        // The details screen must be opened with version 600 in its intent.
        assertEquals(600, details.getIntExtra("version", 0));

        BackUpDetailsActivity restore = Robolectric.buildActivity(BackUpDetailsActivity.class, details).setup().get();
        restore.findViewById(R.id.button1).performClick();
        // The restore is awaited through the database, by waiting for the note to reappear.
        LocalServer.await(() -> notesTitled(db, "Passport number") > 0);
        // The count must be exactly 1, so the restore adds the note once rather than twice.
        assertEquals(1, notesTitled(db, "Passport number"));
        // The progress dialog must either never have been created or be closed by now.
        assertTrue(restore.progressDialog == null || !restore.progressDialog.isShowing());
    }
}
