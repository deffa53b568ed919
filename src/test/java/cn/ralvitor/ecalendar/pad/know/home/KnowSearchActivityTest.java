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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.net.request.RequestQueueHolder;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class KnowSearchActivityTest {

    private LocalServer server;
    private final String[] urls = {AppConfig.knowSearchUrl, AppConfig.searchKeywordsUrl, AppConfig.searchHintsUrl};

    @Before
    public void freshRequestQueue() throws Exception {
        Field holder = RequestQueueHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        RequestQueueHolder old = (RequestQueueHolder) holder.get(null);
        if (old != null) old.getRequestQueue().stop();
        holder.set(null, null);
    }

    @After
    public void stop() {
        AppConfig.knowSearchUrl = urls[0];
        AppConfig.searchKeywordsUrl = urls[1];
        AppConfig.searchHintsUrl = urls[2];
        if (server != null) server.stop();
    }

    @Test
    public void aSubmittedKeywordListsTheMatchingArticles() throws Exception {
        List<String> asked = new ArrayList<>();
        server = new LocalServer().on("/", "application/json", request -> {
            String uri = request.uri.toString();
            asked.add(uri);
            String json = uri.startsWith("/know/search")
                    ? "{\"status\":1000,\"nowPage\":1,\"data\":{\"search_article_list\":[{\"id\":21,\"title\":\"Tea\"},{\"id\":22,\"title\":\"Tea rites\"}]}}"
                    : "{\"status\":1000}";
            return json;
        });
        String base = server.url("");
        AppConfig.knowSearchUrl = base + "/know/search";
        AppConfig.searchKeywordsUrl = base + "/keywords";
        AppConfig.searchHintsUrl = base + "/hints";

        KnowSearchActivity screen = Robolectric.buildActivity(KnowSearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        EditText input = screen.findViewById(R.id.edt_tool_search);
        input.setText("  tea ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LocalServer.await(() -> !(screen.articles.isEmpty()), 1000);

        String search = null;
        for (String uri : asked) if (uri.startsWith("/know/search")) search = uri;
        assertTrue("the trimmed keyword, first page of 20: " + asked,
                search.contains("keyword=tea") && search.contains("page=1") && search.contains("size=20"));
        assertEquals("tea", input.getText().toString());
        assertEquals(2, screen.articles.size());
        assertEquals(21, screen.articles.get(0).id);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_pull_refresh).getVisibility());
    }
}
