/*
 * Drives the knowledge search screen through its search box against one catch-all JSON server,
 * which logs every request URI. openSearch repoints the search, keyword and hint URLs in AppConfig
 * before the activity is built, so requests made during setup already reach that server. Only
 * /know/search paths get article lists; every other request gets a status-only reply. The tests
 * check the query parameters, the keyword written back into the box, and that a later search with
 * no matches replaces a full page of results with the recommended articles.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class KnowSearchActivityTest {

    private LocalServer server;

    @Before
    public void freshRequestQueue() throws Exception {
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** Points the search APIs at the server and opens the search screen. */
    private KnowSearchActivity openSearch() throws Exception {
        // Repointed before buildActivity, so any request sent while setup() runs goes to the local
        // server and not to the configured host.
        server.point(url -> AppConfig.knowSearchUrl = url, AppConfig.knowSearchUrl, "/know/search");
        server.point(url -> AppConfig.searchKeywordsUrl = url, AppConfig.searchKeywordsUrl, "/keywords");
        server.point(url -> AppConfig.searchHintsUrl = url, AppConfig.searchHintsUrl, "/hints");

        KnowSearchActivity screen = Robolectric.buildActivity(KnowSearchActivity.class).setup().get();
        // Runs the tasks that setup posted to the main looper, so the screen is idle before the
        // test types.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void aSubmittedKeywordListsTheMatchingArticles() throws Exception {
        List<String> asked = new ArrayList<>();
        server = new LocalServer().on("/", "application/json", request -> {
            String uri = request.uri.toString();
            asked.add(uri);
            // Search requests get two articles, ids 21 and 22. Keyword, hint and any other request
            // gets a body holding only the status.
            String json = uri.startsWith("/know/search")
                    ? "{\"status\":1000,\"nowPage\":1,\"data\":{\"search_article_list\":[{\"id\":21,\"title\":\"Tea\"},{\"id\":22,\"title\":\"Tea rites\"}]}}"
                    : "{\"status\":1000}";
            return json;
        });
        KnowSearchActivity screen = openSearch();
        EditText input = screen.findViewById(R.id.edt_tool_search);
        // The spaces around the word test trimming: the request must carry keyword=tea, and the
        // box must read "tea" afterwards.
        input.setText("  tea ");
        // Sends the keyboard's search action, which starts the search here.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LocalServer.await(() -> !(screen.articles.isEmpty()), 1000);

        String search = null;
        // Keyword and hint requests share the log, so this keeps the last URI that is a search
        // request.
        for (String uri : asked) if (uri.startsWith("/know/search")) search = uri;
        assertTrue("the trimmed keyword, first page of 20: " + asked,
                search.contains("keyword=tea") && search.contains("page=1") && search.contains("size=20"));
        assertEquals("tea", input.getText().toString());
        assertEquals(2, screen.articles.size());
        assertEquals(21, screen.articles.get(0).id);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_pull_refresh).getVisibility());
    }

    @Test
    public void aSearchWithNoMatchesAfterAFullPageShowsTheRecommendations() throws Exception {
        StringBuilder fullPage = new StringBuilder();
        // Builds twenty articles with ids 1 to 20, joined by commas, so the first search fills a
        // whole page of 20.
        for (int i = 1; i <= 20; i++) fullPage.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"Tea ").append(i).append("\"}");
        server = new LocalServer().on("/", "application/json", request -> {
            String uri = request.uri.toString();
            if (!uri.startsWith("/know/search")) return "{\"status\":1000}";
            // "tea" gets the full page. Any other keyword gets an empty article list plus a single
            // recommendation with id 31.
            return uri.contains("keyword=tea")
                    ? "{\"status\":1000,\"data\":{\"search_article_list\":[" + fullPage + "]}}"
                    : "{\"status\":1000,\"data\":{\"search_article_list\":[],\"recommend_article_list\":[{\"id\":31,\"title\":\"Ink\"}]}}";
        });
        KnowSearchActivity screen = openSearch();
        EditText input = screen.findViewById(R.id.edt_tool_search);
        input.setText("tea");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until all twenty rows are in before the second search, so the two result sets
        // cannot overlap.
        LocalServer.await(() -> screen.articles.size() == 20);
        assertEquals(20, screen.articles.size());

        // A second keyword with no matches. The twenty earlier rows must give way to the single
        // recommendation rather than stay or be appended to.
        input.setText("qin");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LocalServer.await(() -> screen.articles.size() == 1);

        assertEquals(1, screen.articles.size());
        assertEquals(31, screen.articles.get(0).id);
        // The recommended row is marked with search_head_type 1.
        assertEquals(1, screen.articles.get(0).search_head_type);
    }
}
