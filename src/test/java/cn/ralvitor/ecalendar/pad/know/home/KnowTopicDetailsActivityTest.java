/*
 * Opens the topic details screen for item 7 against a server that replies with a topic the user
 * has not bought, which has a trial and a discounted price. The test then checks the request path,
 * the price labels and the trial label. The price view starts empty, so its first non-empty text
 * is taken as the sign that the reply has been applied.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class KnowTopicDetailsActivityTest {

    private LocalServer server;

    @Before
    public void freshRequestQueue() throws Exception {
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void anUnboughtTopicOffersItsTrialAndPrice() throws Exception {
        List<String> asked = new ArrayList<>();
        server = new LocalServer().on("/know/arts/details/", "application/json", request -> {
            asked.add(request.uri.toString());
            // The case under test: can_try 1 and section_type 1, buy_status 0 with trade_status 2,
            // and price 9.9 against an origin price of 19.9.
            return "{\"status\":1000,\"data\":{\"id\":7,\"can_try\":1,\"section_type\":1,"
                    + "\"content\":{\"title\":\"Tea course\"},\"trade\":{\"price\":9.9,\"origin_price\":19.9,"
                    + "\"buy_status\":0,\"trade_status\":2}}}";
        });
        // Repointed before the activity is built, so the request made during setup reaches the
        // local server.
        server.point(url -> AppConfig.knowArtsDetailsUrl = url, AppConfig.knowArtsDetailsUrl, "/know/arts/details/");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowTopicDetailsActivity.class)
                .putExtra("item_id", 7L);
        KnowTopicDetailsActivity screen = Robolectric.buildActivity(KnowTopicDetailsActivity.class, intent).setup().get();
        TextView price = screen.findViewById(R.id.text_prise);
        LocalServer.await(() -> !(price.getText().length() == 0), 1000);

        assertTrue("topic 7: " + asked, asked.get(0).startsWith("/know/arts/details/7?") && asked.get(0).contains("item_id=7"));
        // The price is shown as sent, after a yuan sign: 9.9 becomes "¥9.9".
        assertEquals("¥9.9", price.getText().toString());
        assertEquals("an audio course offers a free listen", "免费试听",
                ((TextView) screen.findViewById(R.id.text_try)).getText().toString());
        TextView origin = screen.findViewById(R.id.text_prise_origin);
        // The origin price row is expected to be visible and formatted the same way, with 19.9
        // becoming "¥19.9".
        assertEquals(View.VISIBLE, origin.getVisibility());
        assertEquals("¥19.9", origin.getText().toString());
    }
}
