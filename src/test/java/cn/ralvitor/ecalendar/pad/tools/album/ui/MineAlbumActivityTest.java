package cn.ralvitor.ecalendar.pad.tools.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class MineAlbumActivityTest {

    private LocalServer server;
    private final String listUrl = AppConfig.CALENDAR_ALBUM_LIST;
    private final String detailUrl = AppConfig.CALENDAR_ALBUM_GET;
    private final String modulesUrl = AppConfig.CALENDAR_CARD_MODULE_HOT;

    @Before
    public void freshRequestQueue() throws Exception {
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        AppConfig.CALENDAR_ALBUM_LIST = listUrl;
        AppConfig.CALENDAR_ALBUM_GET = detailUrl;
        AppConfig.CALENDAR_CARD_MODULE_HOT = modulesUrl;
        if (server != null) server.stop();
    }

    /** My albums listed from the server: 71 made, 72 in the making. */
    private MineAlbumActivity myAlbums() throws Exception {
        server = new LocalServer().on("/calendar/album/list", "application/json", request ->
                "{\"status\":1000,\"data\":{\"start_time\":1700000000000,\"total_count\":2,\"list\":["
                        + "{\"id\":71,\"state\":1,\"type\":1,\"title\":\"Seaside\",\"cover\":\"\",\"baseTime\":1700000000000},"
                        + "{\"id\":72,\"state\":0,\"type\":1,\"title\":\"Birthday\",\"cover\":\"\",\"baseTime\":1700000000000}]}}");
        AppConfig.CALENDAR_ALBUM_LIST = server.url("/calendar/album/list");

        MineAlbumActivity screen = Robolectric.buildActivity(MineAlbumActivity.class).setup().get();
        RecyclerView list = screen.mRefreshRecyclerView.getRecyclerView();
        LocalServer.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2, 100);
        return screen;
    }

    @Test
    public void myAlbumsAreListedAndATapOpensTheAlbum() throws Exception {
        MineAlbumActivity screen = myAlbums();
        RecyclerView list = screen.mRefreshRecyclerView.getRecyclerView();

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

    @Test
    public void aMadeAlbumOpensSettlesAndPlays() throws Exception {
        MineAlbumActivity screen = myAlbums();
        server.on("/calendar/album/get/", "application/json", request -> "{\"status\":1000,\"data\":{\"id\":71,\"state\":1,"
                + "\"title\":\"Seaside\",\"nick_name\":\"Lily\",\"video_url\":\"http://media.example/71.mp4\"}}");
        AppConfig.CALENDAR_ALBUM_GET = server.url("/calendar/album/get/");
        screen.mRefreshRecyclerView.getRecyclerView().getLayoutManager().findViewByPosition(0).performClick();

        NewAlbumDetailActivity album = Robolectric.buildActivity(NewAlbumDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        LocalServer.await(() -> album.displayView.isPlaying());

        assertEquals("Seaside", album.tvAlbumTitle.getText().toString());
        assertEquals("http://media.example/71.mp4", album.displayView.getVideoUri().toString());
        assertTrue(album.displayView.isPlaying());
        assertTrue("the player frame has a size", album.flParent.getWidth() > 0 && album.flParent.getHeight() > 0);
        assertEquals(album.img_zhanwei.getWidth(), album.flParent.getWidth());
    }

    @Test
    public void aNewAlbumStartsFromARecommendedModuleAndGoesOnToItsStory() throws Exception {
        Fixtures.enableClicks();
        server = new LocalServer().on("/calendar/album/list", "application/json", request ->
                "{\"status\":1000,\"data\":{\"start_time\":0,\"total_count\":0,\"list\":[]}}")
                .on("/module/hot", "application/json", request -> "{\"status\":1000,\"data\":["
                        + "{\"id\":31,\"name\":\"Seaside\",\"category_name\":\"Travel\",\"desc\":\"Waves\"},"
                        + "{\"id\":32,\"name\":\"Party\",\"category_name\":\"Life\",\"desc\":\"Friends\"}]}");
        AppConfig.CALENDAR_ALBUM_LIST = server.url("/calendar/album/list");
        AppConfig.CALENDAR_CARD_MODULE_HOT = server.url("/module/hot");

        MineAlbumActivity albums = Robolectric.buildActivity(MineAlbumActivity.class).setup().get();
        albums.findViewById(R.id.album_new_txt).performClick();
        UGCDataAddActivity add = Robolectric.buildActivity(UGCDataAddActivity.class,
                shadowOf(albums).getNextStartedActivity()).setup().get();
        RecyclerView modules = add.findViewById(R.id.add_recommend_recycler_view);
        LocalServer.await(() -> modules.getChildCount() == 2);

        modules.getChildAt(0).performClick();
        Intent previewing = shadowOf(add).getNextStartedActivity();
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, previewing).setup().get();
        assertEquals("Seaside", ((TextView) preview.findViewById(R.id.tv_moudle_name)).getText().toString());
        preview.findViewById(R.id.tv_use_this).performClick();
        shadowOf(add).receiveResult(previewing, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        ShadowLooper.idleMainLooper();

        add.findViewById(R.id.album_sub_txt).performClick();
        add.findViewById(R.id.album_story_layout).performClick();
        EditStoryActivity story = Robolectric.buildActivity(EditStoryActivity.class, shadowOf(add).getNextStartedActivity())
                .setup().get();
        assertNotNull("the story editor gets its presenter", story.presenter);
    }
}
