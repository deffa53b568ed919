/*
 * Checks that the picture gallery fragment asks the life circle endpoint for its first page and
 * shows the words of today's picture. A local server answers /life/circleV2 with one item timed
 * within today and records each requested URI; AppConfig.apiHost is pointed at it, the fragment is
 * attached, and the test waits until the words appear anywhere in its view tree.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class BeautifulPicFragmentTest {

    private LocalServer server;

    @Before
    public void freshRequestQueue() throws Exception {
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Depth-first search for a TextView whose whole text equals text, taking children in index
     * order and returning the first match, or null when none matches; a null view also gives null,
     * so await can poll before the fragment's view exists.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void todaysPictureAndItsWordsAreShownFromTheGallery() throws Exception {
        // Only the hour and minute are cleared; seconds and milliseconds stay as they are now, so
        // the item's time still falls within today.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 0);
        noon.set(Calendar.MINUTE, 0);
        // The server's handler adds to this list while the test reads it, hence the synchronized
        // wrapper.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        server = new LocalServer().on("/life/circleV2", null, request -> {
            asked.add(request.uri.toString());
            return "{\"status\":1000,\"data\":{\"nowPage\":1,\"hasNext\":0,\"list\":[{\"id\":5,"
                    + "\"content\":\"Sunrise over the bay\",\"img\":\"\",\"show_date\":1,\"time\":" + noon.getTimeInMillis() + "}]}}";
        });
        // Sets AppConfig.apiHost through the given setter to the server's address with an empty
        // path suffix.
        server.point(url -> AppConfig.apiHost = url, AppConfig.apiHost, "");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeautifulPicFragment fragment = new BeautifulPicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LocalServer.await(() -> findText(fragment.getView(), "Sunrise over the bay") != null, 1000);
        TextView words = findText(fragment.getView(), "Sunrise over the bay");

        // asked.get(0) is the first request the server saw, and its URI must ask for page=1; the
        // message prints every recorded URI if it fails.
        assertTrue("the gallery's first page: " + asked, !asked.isEmpty() && asked.get(0).contains("page=1"));
        assertNotNull("today's picture words are on screen", words);
    }
}
