/*
 * Tests AccountAndDataActivity while signed out. The logout row is hidden and the backup row opens
 * BackupAndRecoveryActivity. The notebook row shows a login dialog instead of opening anything,
 * and the first import menu item starts ImportBirthdayActivity for a result. Both @Before methods
 * run before the test, signing out and enabling clicks on bound buttons. Started activities are
 * read from the shadow one at a time, and each read consumes the start it returns.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class AccountAndDataActivityTest {

    /**
     * A depth-first search of the view tree that returns the first ListView, or null.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Before
    public void signedOut() {
        Fixtures.signOut();
    }

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void signedOutTheEntriesOpenBackupAndImportButTheNotebookAsksForLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountAndDataActivity.class);
        AccountAndDataActivity screen = Robolectric.buildActivity(AccountAndDataActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        // While signed out, the logout row must be GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.settings_logout_account_txt).getVisibility());

        screen.findViewById(R.id.settings_backup_recovery_txt).performClick();
        assertEquals(BackupAndRecoveryActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        // Pending main-thread work is flushed between clicks, so each click's dialog or start is
        // the latest one when it is read.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.settings_note_book_txt).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dialog_login_locked),
                ((TextView) login.findViewById(R.id.textView2)).getText().toString());
        // The backup start was already taken off the queue above, so null here means the notebook
        // click started no activity.
        assertEquals("the lock is not offered signed out", null, shadow.getNextStartedActivity());

        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.linearLayout_import_birthday).performClick();
        ListView menu = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Item 0 of the import menu must lead to ImportBirthdayActivity.
        shadowOf(menu).performItemClick(0);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult contacts = shadow.getNextStartedActivityForResult();
        assertEquals(ImportBirthdayActivity.class.getName(), contacts.intent.getComponent().getClassName());
        // The start must be a start for a result with request code 1010.
        assertEquals(1010, contacts.requestCode);
    }
}
