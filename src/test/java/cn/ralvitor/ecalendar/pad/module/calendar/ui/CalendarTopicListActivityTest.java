/*
 * Checks that the topic list pages through the topics endpoint by a timestamp cursor and that
 * tapping a row opens the post. A local server answers with a first page of two topics, unless the
 * query carries the first page's start_time as timestamp; then it answers with one more topic.
 * Every decoded query is recorded so the test can read the cursor the activity sent.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarTopicListActivityTest {

    /**
     * Builds one page of the answer: has_more true, start_time set to next, and post ids counting
     * up from next, e.g. page(1700000000L, a, b) gives ids 1700000000 and 1700000001.
     */
    private static String page(long next, String... titles) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            if (i > 0) list.append(',');
            list.append("{\"post_id\":").append(next + i).append(",\"mold\":2,\"title\":\"").append(titles[i])
                    .append("\",\"summary\":\"s\",\"stats\":{\"comment\":3}}");
        }
        return "{\"status\":1000,\"desc\":\"ok\",\"data\":{\"has_more\":true,\"start_time\":" + next
                + ",\"total_count\":3,\"list\":[" + list + "]}}";
    }

    /**
     * Decoded query strings in arrival order.
     */
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void showsTheTopicPagesAndOpensAPost() throws Exception {
        server = new LocalServer().on("/pc/zhwnl/cal_module/topics", null, request -> {
            String query = URLDecoder.decode(request.uri.getRawQuery(), StandardCharsets.UTF_8);
            queries.add(query);
            // The trailing ampersand makes the match end at the number, so a longer timestamp with
            // the same prefix does not match.
            return query.contains("timestamp=1700000000&") ? page(1800000000L, "第三个话题")
                    : page(1700000000L, "第一个话题", "第二个话题");
        });
        server.point(url -> AppConfig.pcApiBase = url, AppConfig.pcApiBase, "/pc");

        // The first timestamp the activity sends must be at least this millisecond value.
        long before = System.currentTimeMillis();
        CalendarTopicListActivity topics = Robolectric.buildActivity(CalendarTopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarTopicListActivity.class)).setup().get();
        RecyclerView list = topics.weRefresh.getRecyclerView();
        LocalServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Pulls the digits of the timestamp parameter out of the first query with a regex.
        long sent = Long.parseLong(queries.get(0).replaceAll(".*timestamp=(\\d+).*", "$1"));
        assertTrue("the first page starts now", sent >= before);

        // Load-more is called directly rather than reached by scrolling.
        topics.onLoadMore(topics.weRefresh);
        LocalServer.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("load-more sends the cursor of the last page", 2, queries.size());
        assertTrue(queries.get(1), queries.get(1).contains("timestamp=1700000000&"));
        assertEquals(3, list.getAdapter().getItemCount());

        ShadowLooper.idleMainLooper();
        // Three children after the looper drains means all rows were laid out, not only those that
        // fit a fixed height.
        assertEquals("all three topics show, each row as tall as its content", 3, list.getChildCount());
        assertEquals("第一个话题", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent post = shadowOf(topics).getNextStartedActivity();
        assertEquals(LifeDetailsActivity.class.getName(), post.getComponent().getClassName());
        // tid is the first post's id as text, and md is its mold, 2.
        assertEquals("1700000000", post.getStringExtra("tid"));
        assertEquals(2, post.getIntExtra("md", 0));
    }
}
