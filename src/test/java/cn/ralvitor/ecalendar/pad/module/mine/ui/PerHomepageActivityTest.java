/*
 * Tests a user's homepage as opened from a comment's avatar. Each test starts a LocalServer that
 * answers the user-info query with user k55, named Lin, and points AppConfig.apiBaseUrl at it.
 * openHomepage also counts and records requests to one list path and answers each by its number,
 * which lets tests script a paged list or a failed first load. The tests check the header name,
 * the three list fragments, that pulling up loads each next comment page without hiding the list,
 * and that a failed first load of the comment or follow list shows load-failed and reloads on a
 * tap.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.IntFunction;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class PerHomepageActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void aCommentersHomepageShowsTheirNameAndTheirLists() throws Exception {
        // Only the user-info query gets a real body; every other path gets "{}", so the lists load
        // empty.
        server = new LocalServer().on("/", null, request -> request.uri.getPath().endsWith("/userinfo/queryV3")
                ? "{\"status\":1000,\"data\":{\"user_base_info\":{\"user_key\":\"k55\",\"nick_name\":\"Lin\",\"city\":\"Hangzhou\"}}}"
                : "{}");
        // Through the setter, AppConfig.apiBaseUrl is pointed at this server's /api path; the
        // current value is passed as well.
        server.point(url -> AppConfig.apiBaseUrl = url, AppConfig.apiBaseUrl, "/api");
        // what a comment's avatar opens (CommentItemHolder)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PerHomepageActivity.class)
                .putExtra("fromPage", "wenzhang").putExtra("userKey", "k55");
        PerHomepageActivity homepage = Robolectric.buildActivity(PerHomepageActivity.class, open).setup().get();
        TextView nick = homepage.findViewById(R.id.homepage_nick_txt);
        // Waits for the async user-info answer to reach the header, then idles so fragment setup
        // posted after it also runs.
        LocalServer.await(() -> "Lin".equals(nick.getText().toString()));
        ShadowLooper.idleMainLooper();
        assertEquals("Lin", nick.getText().toString());
        assertEquals("the comment, follow and fan lists are built", 3, homepage.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Opens Lin's homepage (user key k55); the server answers each request to a path ending in listPath with
     * answer(n), n counting those requests from 1, and records them in pages.
     */
    private PerHomepageActivity openHomepage(String listPath, List<String> pages, IntFunction<String> answer) throws Exception {
        // One handler at "/" serves every path and routes on the path suffix.
        server = new LocalServer().on("/", null, request -> {
            String path = request.uri.getPath();
            if (path.endsWith("/userinfo/queryV3")) {
                return "{\"status\":1000,\"data\":{\"user_base_info\":{\"user_key\":\"k55\",\"nick_name\":\"Lin\"}}}";
            }
            // Only requests to listPath are counted, so n is the list request's number. For
            // example, the first comment-page request gets answer(1) and the second gets
            // answer(2).
            if (!path.endsWith(listPath)) return "{}";
            pages.add(path);
            return answer.apply(pages.size());
        });
        server.point(url -> AppConfig.apiBaseUrl = url, AppConfig.apiBaseUrl, "/api");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PerHomepageActivity.class)
                .putExtra("fromPage", "wenzhang").putExtra("userKey", "k55");
        return Robolectric.buildActivity(PerHomepageActivity.class, open).setup().get();
    }

    /**
     * Returns the last PerCommentFragment among the added fragments, or null if there is none.
     */
    private static PerCommentFragment comments(PerHomepageActivity homepage) {
        PerCommentFragment comments = null;
        for (android.support.v4.app.Fragment f : homepage.getSupportFragmentManager().getFragments()) {
            if (f instanceof PerCommentFragment) comments = (PerCommentFragment) f;
        }
        return comments;
    }

    @Test
    public void pullingUpForMoreCommentsKeepsTheListAndLoadsEachNextPage() throws Exception {
        List<String> pages = new ArrayList<>();
        // Page n gets has_more n < 3, start_time 100 - n and one comment with id n. So page 1 has
        // true and 99, page 2 has true and 98, and page 3 has false and 97, which ends the list
        // after two pulls.
        PerHomepageActivity homepage = openHomepage("/comments/myListV2", pages, page ->
                "{\"status\":1000,\"data\":{\"has_more\":" + (page < 3) + ",\"start_time\":" + (100 - page)
                + ",\"list\":[{\"comments_id\":" + page + ",\"nick\":\"Lin\",\"content\":\"comment " + page + "\"}]}}");
        WeRefreshRecyclerView list = comments(homepage).mRefreshRecyclerView;
        RecyclerView rows = list.getRecyclerView();
        // The adapter may not exist until the first page arrives, hence the null check before the
        // count.
        LocalServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);

        Fixtures.pullUp(list);
        LocalServer.await(() -> rows.getAdapter().getItemCount() == 2);
        // Runs a further second of delayed UI work, so a late hide of the rows would show up in
        // the check below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("the loaded comments stay shown", View.VISIBLE, rows.getVisibility());

        Fixtures.pullUp(list);
        LocalServer.await(() -> rows.getAdapter().getItemCount() == 3);
        // Counts only list-path requests, so exactly three means each pull asked for one page and
        // none were repeated.
        assertEquals("a second pull loads the third page", 3, pages.size());
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    /** The list shows its load-failed view after a failed first page, and a tap on it loads the list again. */
    private static void assertTheFailureIsShownAndATapLoadsAgain(PerHomepageActivity homepage, WeRefreshRecyclerView list,
            List<String> pages) {
        // The empty-state view doubles as the failure view; rl_empty is its tappable container.
        TextView failed = list.findViewById(R.id.tv_empty);
        // Waits until the one failed request is answered and the failure text is actually on
        // screen.
        LocalServer.await(() -> pages.size() == 1 && failed.isShown());
        assertEquals("the failure is shown, not the loading spinner",
                homepage.getString(R.string.load_failed), failed.getText().toString());

        list.findViewById(R.id.rl_empty).performClick();
        RecyclerView rows = list.getRecyclerView();
        LocalServer.await(() -> rows.getAdapter().getItemCount() == 1);
        // The tap must trigger exactly one new list request, the second answer, which holds one
        // row.
        assertEquals("a tap on it loads the list again", 2, pages.size());
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    @Test
    public void aFailedCommentListShowsLoadFailedAndATapLoadsItAgain() throws Exception {
        List<String> pages = new ArrayList<>();
        // The first answer carries status 5000 and is treated as a failure; every later answer
        // returns one comment and no more pages.
        PerHomepageActivity homepage = openHomepage("/comments/myListV2", pages, page -> page == 1
                ? "{\"status\":5000,\"desc\":\"Server busy\"}"
                : "{\"status\":1000,\"data\":{\"has_more\":false,\"start_time\":99,"
                + "\"list\":[{\"comments_id\":1,\"nick\":\"Lin\",\"content\":\"comment 1\"}]}}");
        assertTheFailureIsShownAndATapLoadsAgain(homepage, comments(homepage).mRefreshRecyclerView, pages);
    }

    @Test
    public void aFailedFollowListShowsLoadFailedAndATapLoadsItAgain() throws Exception {
        List<String> pages = new ArrayList<>();
        PerHomepageActivity homepage = openHomepage("/attention/listV2", pages, page -> page == 1
                ? "{\"status\":5000,\"desc\":\"Server busy\"}"
                : "{\"status\":1000,\"data\":{\"has_more\":false,\"start_time\":99,"
                + "\"list\":[{\"use_key\":\"k66\",\"nick\":\"Mei\",\"attention_status\":1}]}}");
        // Moving to the second page makes the follow fragment load its list.
        homepage.mViewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The follow fragment is taken as the second added fragment, in the order the homepage
        // adds them.
        PerFansFragment follows = (PerFansFragment) homepage.getSupportFragmentManager().getFragments().get(1);
        assertTheFailureIsShownAndATapLoadsAgain(homepage, follows.mRefreshRecyclerView, pages);
    }
}
