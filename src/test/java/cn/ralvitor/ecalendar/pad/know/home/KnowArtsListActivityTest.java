/*
 * Opens the article list for category 5 against a local server and checks the request it sends and
 * how it shows the reply. One test checks the category and page_index=1 in the request and the
 * order of the parsed articles. The other lays out the rows and finds the row titled "Tea talk",
 * then checks its trial-audio label. A new request queue is set before each test, and the server
 * is stopped after it.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class KnowArtsListActivityTest {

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
    public void theCategorysArticlesAreListedFromTheFirstPage() throws Exception {
        List<String> asked = new ArrayList<>();
        // Records each request URI and answers one page, 1 of 1, holding two articles of category
        // 5 with ids 11 and 12.
        server = new LocalServer().on("/know/arts/list/", "application/json", request -> {
            asked.add(request.uri.toString());
            return ("{\"status\":1000,\"data\":{\"page_index\":1,\"page_size\":20,\"total\":2,\"total_page\":1,"
                    + "\"content\":[{\"id\":11,\"cat_id\":5,\"title\":\"Tea\"},{\"id\":12,\"cat_id\":5,\"title\":\"Ink\"}]}}");
        });
        // Sends the list screen's requests to this server under /know/arts/list/.
        server.point(url -> AppConfig.knowArtsListUrl = url, AppConfig.knowArtsListUrl, "/know/arts/list/");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowArtsListActivity.class)
                .putExtra("cat_id", 5L).putExtra("cat_name", "Culture");
        KnowArtsListActivity screen = Robolectric.buildActivity(KnowArtsListActivity.class, intent).setup().get();
        // The screen fills its articles from the reply in the background, so the test polls until
        // that list is no longer empty.
        LocalServer.await(() -> !(screen.articles.isEmpty()), 1000);

        assertEquals(1, asked.size());
        // Category 5 from the intent extra goes into the path as /know/arts/list/5/arts, and the
        // first page is asked for as page_index=1.
        assertTrue("category 5, first page: " + asked, asked.get(0).startsWith("/know/arts/list/5/arts?")
                && asked.get(0).contains("page_index=1"));
        assertEquals(2, screen.articles.size());
        // The first article in the reply, id 11, stays first in the screen's list.
        assertEquals(11, screen.articles.get(0).id);
    }

    @Test
    public void anAudioLessonWithATrialIsLabelledAsATrialListen() throws Exception {
        // A single lesson with level_type 1, can_try 1 and section_type 1, whose title sits inside
        // a nested content object; this combination should get the trial-listen label.
        server = new LocalServer().on("/know/arts/list/", "application/json", request ->
                "{\"status\":1000,\"data\":{\"page_index\":1,\"page_size\":20,\"total\":1,\"total_page\":1,"
                + "\"content\":[{\"id\":21,\"cat_id\":5,\"level_type\":1,\"can_try\":1,\"section_type\":1,"
                + "\"content\":{\"title\":\"Tea talk\"}}]}}");
        server.point(url -> AppConfig.knowArtsListUrl = url, AppConfig.knowArtsListUrl, "/know/arts/list/");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowArtsListActivity.class)
                .putExtra("cat_id", 5L).putExtra("cat_name", "Culture");
        KnowArtsListActivity screen = Robolectric.buildActivity(KnowArtsListActivity.class, intent).setup().get();
        LocalServer.await(() -> !(screen.articles.isEmpty()), 1000);
        ListView list = screen.findViewById(R.id.listView);
        // Lets the list lay out its child rows before they are searched.
        ShadowLooper.idleMainLooper();
        View row = null;
        // Rows are found by their title text, so the check does not depend on header or row
        // positions.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.tv_title);
            if (title != null && "Tea talk".contentEquals(title.getText())) row = child;
        }

        TextView label = row.findViewById(R.id.label_view);
        assertEquals(View.VISIBLE, label.getVisibility());
        // The label must show the try_audio string resource.
        assertEquals(screen.getString(R.string.try_audio), label.getText().toString());
    }
}
