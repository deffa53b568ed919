/*
 * Tests the contact picker against a fake contacts provider. Before each test, the permission
 * checker's singleton is cleared by reflection, PhoneBook is registered under the contacts
 * authority and READ_CONTACTS is granted. The test opens the picker with one person already
 * chosen, taps the other contact and confirms. It then checks the result JSON lists both people,
 * the preset one first.
 */
package cn.ralvitor.ecalendar.pad.tools.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.manager.ContactsPermissionChecker;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class SelectContactActivityTest {

    /** The phone book: two contacts with a number each. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same two rows for any URI, selection or sort. Values are placed by position
         * in the caller's projection, so that projection must have four columns: name, number,
         * then two integers. MatrixCursor.addRow throws if the column count differs.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"Ann Lee", "138 0013 8000", 0, 1});
            c.addRow(new Object[]{"Bo Chen", "139 0013 9000", 0, 2});
            return c;
        }
        /**
         * The remaining provider methods do nothing, because the picker only reads.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void contactsReadable() throws Exception {
        // The permission check is a singleton holding the application it was first asked with: an earlier test's.
        Field instance = ContactsPermissionChecker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the receiver; the next getInstance then builds
        // the checker with this test's application.
        instance.set(null, null);
        // Queries the app makes on ContactsContract.AUTHORITY now reach PhoneBook through the
        // shadow resolver.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
        // Granted before the activity is built, so the picker's permission check passes when it
        // first loads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void theScheduleEditorsPersonStaysPickedAndATappedContactIsAdded() throws Exception {
        // As the schedule editor opens it with the one person the schedule already has.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class)
                .putExtra("contacts", "[{\"name\":\"Ann Lee\",\"phone\":\"138 0013 8000\"}]");
        SelectContactActivity screen = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listView_contacts);
        // Waits until both provider rows are in the adapter, since the list is filled after setup
        // returns.
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is Bo Chen, the contact not in the intent's preset list.
        shadowOf(list).performItemClick(1);
        screen.findViewById(R.id.ll_add_contact).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The "contacts" result extra is a JSON array; Ann Lee stays first because she matched the
        // preset entry by name and phone.
        JSONArray picked = new JSONArray(shadowOf(screen).getResultIntent().getStringExtra("contacts"));
        assertEquals(2, picked.length());
        assertEquals("Ann Lee", picked.getJSONObject(0).getString("name"));
        assertEquals("138 0013 8000", picked.getJSONObject(0).getString("phone"));
        assertEquals("Bo Chen", picked.getJSONObject(1).getString("name"));
        assertEquals("139 0013 9000", picked.getJSONObject(1).getString("phone"));
    }
}
