/*
 * Tests the two birthday import paths. In the first, contacts come from a registered provider, a
 * local API server returns birthdays matched by phone number, and saving stores them. In the other
 * two, Renren friends come from a local server standing in for the Renren endpoints. Both paths
 * must end with rows under sub-category 1003 that carry the right title and solar date. The last
 * test checks that an error on a later friend-list page still leaves the friends already fetched
 * in the list. The received list records each request the API server sees. Answers are queued in
 * answers, and @After stops whichever server was started.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import org.robolectric.shadows.ShadowContentResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ImportBirthdayActivityTest {

    /**
     * Synchronized because the server adds to it from its own thread while the test thread reads
     * it.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled in the order the server will hand the answers out.
     */
    private final List<String> answers = new ArrayList<>();
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** The phone book: one contact with a mobile number. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Returns true so the provider counts as created once registered.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its URI or selection, gets the same single row. The number has
         * spaces in it, while the server's answer below has none.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", "data1", "photo_id", "contact_id"});
            // photo_id 0 and contact_id 1 are the values the single contact is given.
            c.addRow(new Object[]{"Ann Lee", "138 0013 8000", 0, 1});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aContactsBirthdayFoundByTheServerIsImported() throws Exception {
        server = LocalServer.api(answers, received);
        // The data field is itself a JSON string holding an array, hence the escaping. The
        // birthday 19900215 must become year 1990, month 2, day 15, and is_normal is 1.
        answers.add("{\"status\":1000,\"data\":\"[{\\\"phone_number\\\":\\\"13800138000\\\",\\\"birthday\\\":\\\"19900215\\\",\\\"is_normal\\\":1}]\"}");
        // Registered under the contacts authority, so the screen's contact queries reach
        // PhoneBook.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
        // Granted so the screen can read contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportBirthdayActivity.class);
        ImportBirthdayActivity screen = Robolectric.buildActivity(ImportBirthdayActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.gridView1);
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // A recorded request starts with the path and a space. The first one must be the birthday
        // import call.
        assertTrue(received.toString(), received.get(0).startsWith("/api/birthday/import "));
        // The one contact, matched by the server, gives exactly one row.
        assertEquals(1, list.getAdapter().getCount());

        // Found contacts come selected.
        screen.findViewById(R.id.button_save).performClick();
        CalendarDbManager db = CalendarDbManager.getInstance(screen);
        // The first wait only looks for the title, since the save finishes in the background. The
        // full check of the date follows once the row exists.
        LocalServer.await(() -> {
            Cursor c = db.queryBySubCatId(1003);
            boolean found = false;
            while (!found && c.moveToNext()) found = "Ann Lee".equals(c.getString(c.getColumnIndex("title")));
            c.close();
            return found;
        });
        Cursor c = db.queryBySubCatId(1003);
        boolean found = false;
        while (!found && c.moveToNext()) {
            // The date is checked field by field: month 2 and day 15 come from "19900215" as
            // stored.
            found = "Ann Lee".equals(c.getString(c.getColumnIndex("title")))
                    && c.getInt(c.getColumnIndex("syear")) == 1990 && c.getInt(c.getColumnIndex("smonth")) == 2
                    && c.getInt(c.getColumnIndex("sdate")) == 15;
        }
        c.close();
        assertTrue("the birthday is stored as 1990-02-15", found);
    }

    /** Points the Renren endpoint held in field of the import screen at path on server (put back on stop). */
    private void renren(String field, String path) {
        // Static fields are read and set through ReflectionHelpers, so any named field on the
        // import screen can be redirected.
        server.point(url -> ReflectionHelpers.setStaticField(ImportRenrenBirthActivity.class, field, url),
                ReflectionHelpers.getStaticField(ImportRenrenBirthActivity.class, field), path);
    }

    @Test
    public void twoBirthdaysImportedFromRenrenAreStoredAsBirthdays() throws Exception {
        // The friend list returns ids 101 and 102 only when the body asks for page 1; every other
        // page gets an empty response, so paging stops after one page.
        server = new LocalServer()
                .on("/v2/friend/list", null, r -> r.body.contains("pageNumber=1") ? "{\"response\":[101,102]}" : "{\"response\":[]}")
                .on("/v2/user/batch", "{\"response\":["
                        + "{\"name\":\"Bo Wang\",\"basicInformation\":\"{\\\"birthday\\\":\\\"1988-03-21\\\"}\"},"
                        + "{\"name\":\"Li Na\",\"basicInformation\":\"{\\\"birthday\\\":\\\"1992-11-02\\\"}\"}]}");
        renren("friendListUrl", "/v2/friend/list");
        renren("userBatchUrl", "/v2/user/batch");
        // A stored token and user id let the screen skip signing in to Renren and go straight to
        // the friend list.
        RuntimeEnvironment.getApplication().getSharedPreferences(RenrenAuth.prefsName, 0).edit()
                .putString("Ren_access_token", "t0k").putString("Ren_user_id", "7").commit();
        CalendarDbManager db = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication());
        // Clears earlier birthdays so that the count of 2 below counts only this import.
        db.clearBirthdays();

        ImportRenrenBirthActivity screen = Robolectric.buildActivity(ImportRenrenBirthActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView1);
        // Both friends must be listed before saving, or the save would store fewer.
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The friends come selected, on the solar calendar.
        screen.findViewById(R.id.Button_save).performClick();
        // Saving is asynchronous; the wait is for both rows to reach the database.
        LocalServer.await(() -> {
            Cursor c = db.queryBySubCatId(1003);
            int n = c.getCount();
            c.close();
            return n == 2;
        });
        Cursor c = db.queryBySubCatId(1003);
        List<String> stored = new ArrayList<>();
        while (c.moveToNext()) {
            assertEquals("a festival-line entry", 2, c.getInt(c.getColumnIndex("lineType")));
            assertEquals("solar", 1, c.getInt(c.getColumnIndex("isNormal")));
            assertEquals("in the birthday group", 2, c.getInt(c.getColumnIndex("catId")));
            // The assert messages give the meaning the stored codes must have here: line type 2 is
            // a festival line, isNormal 1 is solar, catId 2 is the birthday group, and flag 5
            // marks a row to upload.
            assertEquals("to upload", 5, c.getInt(c.getColumnIndex("flag")));
            assertTrue("its data names the friend", c.getString(c.getColumnIndex("data")).contains(c.getString(c.getColumnIndex("title"))));
            stored.add(c.getString(c.getColumnIndex("title")) + " " + c.getInt(c.getColumnIndex("syear")) + "-"
                    + c.getInt(c.getColumnIndex("smonth")) + "-" + c.getInt(c.getColumnIndex("sdate")));
        }
        c.close();
        // Rows may come back in any order, so they are sorted before comparing.
        Collections.sort(stored);
        // Months and days are printed as ints, without padding, so 1992-11-02 shows as 1992-11-2.
        assertEquals("[Bo Wang 1988-3-21, Li Na 1992-11-2]", stored.toString());
    }

    @Test
    public void renrenFriendsAreListedWhenTheNextPageFails() throws Exception {
        // Renren answers an error past the last page, and takes the ids of a batch joined with commas.
        server = new LocalServer()
                .on("/v2/friend/list", null, r -> r.body.contains("pageNumber=1") ? "{\"response\":[101,102]}"
                        : "{\"error\":{\"code\":\"invalid_request\"}}")
                .on("/v2/user/batch", null, r -> URLDecoder.decode(r.body, StandardCharsets.UTF_8).contains("userIds=101,102")
                        ? "{\"response\":[{\"name\":\"Bo Wang\",\"basicInformation\":\"{\\\"birthday\\\":\\\"1988-03-21\\\"}\"},"
                        + "{\"name\":\"Li Na\",\"basicInformation\":\"{\\\"birthday\\\":\\\"1992-11-02\\\"}\"}]}"
                        : "{\"error\":{\"code\":\"invalid_request\"}}");
        renren("friendListUrl", "/v2/friend/list");
        renren("userBatchUrl", "/v2/user/batch");
        RuntimeEnvironment.getApplication().getSharedPreferences(RenrenAuth.prefsName, 0).edit()
                .putString("Ren_access_token", "t0k").putString("Ren_user_id", "7").commit();

        ImportRenrenBirthActivity screen = Robolectric.buildActivity(ImportRenrenBirthActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView1);
        // The wait is only for an adapter to exist. The exact count is asserted next, so a list
        // left short by the page-2 error fails the test.
        LocalServer.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
    }
}
