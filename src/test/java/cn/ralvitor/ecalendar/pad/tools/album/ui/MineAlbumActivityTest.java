package cn.ralvitor.ecalendar.pad.tools.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class MineAlbumActivityTest {

    private LocalServer server;
    private final String listUrl = AppConfig.CALENDAR_ALBUM_LIST;

    @Before
    public void freshRequestQueue() throws Exception {
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        AppConfig.CALENDAR_ALBUM_LIST = listUrl;
        if (server != null) server.stop();
    }

    @Test
    public void myAlbumsAreListedAndATapOpensTheAlbum() throws Exception {
        server = new LocalServer().on("/calendar/album/list", "application/json", request ->
                "{\"status\":1000,\"data\":{\"start_time\":1700000000000,\"total_count\":2,\"list\":["
                        + "{\"id\":71,\"state\":1,\"type\":1,\"title\":\"Seaside\",\"cover\":\"\",\"baseTime\":1700000000000},"
                        + "{\"id\":72,\"state\":0,\"type\":1,\"title\":\"Birthday\",\"cover\":\"\",\"baseTime\":1700000000000}]}}");
        AppConfig.CALENDAR_ALBUM_LIST = server.url("/calendar/album/list");

        MineAlbumActivity screen = Robolectric.buildActivity(MineAlbumActivity.class).setup().get();
        RecyclerView list = screen.mRefreshRecyclerView.getRecyclerView();
        LocalServer.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2, 100);

        String query = server.requests.get(0).uri.getQuery();
        assertTrue("first page of 20 from now: " + query, query.contains("page_size=20") && query.contains("start_time="));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.mMineAlbumEmptyLayout.getVisibility());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Seaside", ((TextView) first.findViewById(R.id.album_title_txt)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.mine_album_play_img).getVisibility());
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("an album in the making shows its status instead of the play icon",
                View.VISIBLE, second.findViewById(R.id.mine_album_status_txt).getVisibility());

        second.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewAlbumDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("72", started.getStringExtra("id"));
        assertEquals(0, started.getIntExtra("currentState", -1));
    }
}
