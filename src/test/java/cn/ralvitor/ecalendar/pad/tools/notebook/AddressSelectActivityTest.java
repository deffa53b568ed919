/*
 * Checks the address search screen opened with no extras. A local server answers the search URL
 * with one place. Typing words and pressing search must send them as the keywords form field, list
 * the place and echo the typed text. A tap on the place must then finish the screen with
 * RESULT_OK, address_flag 3, and the place's name, address, latitude and longitude as string
 * extras. With no active network, the search must show the check-network toast and hide the
 * loading view.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class AddressSelectActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theServersPlacesForTheTypedWordsAreListedAndTheTappedPlaceIsHandedBack() throws Exception {
        server = new LocalServer().on("/address/search", "{\"status\":1000,\"total\":1,\"data\":[{\"name\":\"Harbour Cafe\","
                + "\"address\":\"1 Pier Road\",\"citykey\":\"101020100\",\"lat\":31.23,\"lon\":121.47}]}");
        server.point(url -> AppConfig.addressSearchUrl = url, AppConfig.addressSearchUrl, "/address/search");

        // As the schedule editor opens it: no extras.
        AddressSelectActivity screen = Robolectric.buildActivity(AddressSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressSelectActivity.class)).setup().get();
        EditText keywords = screen.findViewById(R.id.edit_address);
        keywords.setText("harbour cafe");
        // The search request is started by the IME search action, not by the text change.
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = screen.findViewById(R.id.listView_search_adress);
        // The found place sits between the head row and the loading row.
        LocalServer.await(() -> list.getAdapter().getCount() > 2);
        // The body is form-encoded, so it is decoded before looking for the keywords pair.
        assertTrue(URLDecoder.decode(server.requests.get(0).body, StandardCharsets.UTF_8).contains("keywords=harbour cafe"));
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is the place row, after the head row at 0.
        assertEquals("Harbour Cafe", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView1)).getText().toString());
        // Fixtures.text reads tv_user_input from the whole window, where the typed words are
        // echoed back.
        assertEquals("harbour cafe", Fixtures.text(screen.getWindow().getDecorView(), R.id.tv_user_input));

        // Clicks position 1 with id 1, passing the place row's view.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        // Read as the schedule editor's onActivityResult reads it.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent place = shadowOf(screen).getResultIntent();
        assertEquals(3, place.getIntExtra("address_flag", 0));
        assertEquals("Harbour Cafe", place.getStringExtra("name"));
        assertEquals("1 Pier Road", place.getStringExtra("address"));
        // Coordinates are handed back as strings, so 31.23 in the JSON becomes "31.23".
        assertEquals("31.23", place.getStringExtra("lat"));
        assertEquals("121.47", place.getStringExtra("lon"));
    }

    @Test
    public void searchingOfflineSaysSoAndTakesTheLoaderDown() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the search must stop before sending any request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AddressSelectActivity screen = Robolectric.buildActivity(AddressSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressSelectActivity.class)).setup().get();
        EditText keywords = screen.findViewById(R.id.edit_address);
        keywords.setText("harbour cafe");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals(screen.getString(R.string.checknet), ShadowToast.getTextOfLatestToast());
        // The loader must not stay visible after the offline refusal.
        assertEquals(View.GONE, screen.findViewById(R.id.loadingView).getVisibility());
    }
}
