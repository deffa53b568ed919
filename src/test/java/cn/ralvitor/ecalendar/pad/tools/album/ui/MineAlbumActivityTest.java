/*
 * End-to-end Robolectric tests of the album screens: my albums and its paging, album detail
 * playback, the album maker started from a recommended module or from photos, the story editor,
 * submission, and the ring button of an album still in the making. Each test starts a LocalServer
 * with canned JSON routes and points AppConfig's static URL fields at it. An activity that one
 * screen starts is built from the shadow's next started intent, and its result is handed back with
 * receiveResult, because separately built activities do not pass results to each other. After each
 * test, stop() signs out, puts back the list, detail and module URLs captured in the fields, and
 * stops any server.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.ConfirmAlbumDialog;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.CutImageActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class MineAlbumActivityTest {

    /**
     * Stays null in any test that starts no server, which is why stop() checks it.
     */
    private LocalServer server;
    /**
     * JUnit makes a new instance for every test, so these initializers read AppConfig before that
     * test changes anything.
     */
    private final String listUrl = AppConfig.CALENDAR_ALBUM_LIST;
    private final String detailUrl = AppConfig.CALENDAR_ALBUM_GET;
    private final String modulesUrl = AppConfig.CALENDAR_CARD_MODULE_HOT;

    @Before
    public void freshRequestQueue() throws Exception {
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        Fixtures.signOut();
        // AppConfig's URL fields are static, so a local server URL set by one test is put back
        // here to the value captured at construction.
        AppConfig.CALENDAR_ALBUM_LIST = listUrl;
        AppConfig.CALENDAR_ALBUM_GET = detailUrl;
        AppConfig.CALENDAR_CARD_MODULE_HOT = modulesUrl;
        if (server != null) server.stop();
    }

    /** My albums listed from the server: 71 made, 72 in the making, and none after them. */
    private MineAlbumActivity myAlbums() throws Exception {
        // The first page answers with start_time 1700000000000 and albums 71 (state 1) and 72
        // (state 0). A later request that sends that start_time back gets an empty list. The
        // trailing "&" in the match means the value is only recognised when another parameter
        // follows it.
        server = new LocalServer().on("/calendar/album/list", "application/json", request ->
                request.uri.getQuery().contains("start_time=1700000000000&")
                        ? "{\"status\":1000,\"data\":{\"start_time\":1700000000000,\"total_count\":2,\"list\":[]}}" :
                "{\"status\":1000,\"data\":{\"start_time\":1700000000000,\"total_count\":2,\"list\":["
                        + "{\"id\":71,\"state\":1,\"type\":1,\"title\":\"Seaside\",\"cover\":\"\",\"baseTime\":1700000000000},"
                        + "{\"id\":72,\"state\":0,\"type\":1,\"title\":\"Birthday\",\"cover\":\"\",\"baseTime\":1700000000000}]}}");
        AppConfig.CALENDAR_ALBUM_LIST = server.url("/calendar/album/list");

        MineAlbumActivity screen = Robolectric.buildActivity(MineAlbumActivity.class).setup().get();
        RecyclerView list = screen.mRefreshRecyclerView.getRecyclerView();
        // Waits for two adapter items and two laid-out rows, so findViewByPosition in the callers
        // finds both rows.
        LocalServer.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2, 100);
        return screen;
    }

    @Test
    public void myAlbumsAreListedAndATapOpensTheAlbum() throws Exception {
        MineAlbumActivity screen = myAlbums();
        RecyclerView list = screen.mRefreshRecyclerView.getRecyclerView();

        // The first recorded request is the first list load. It must ask for 20 albums and give a
        // start_time.
        String query = server.requests.get(0).uri.getQuery();
        assertTrue("first page of 20 from now: " + query, query.contains("page_size=20") && query.contains("start_time="));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.mMineAlbumEmptyLayout.getVisibility());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Seaside", ((TextView) first.findViewById(R.id.album_title_txt)).getText().toString());
        // Album 71 has state 1 and shows the play icon. Album 72 has state 0 and shows its status
        // text instead.
        assertEquals(View.VISIBLE, first.findViewById(R.id.mine_album_play_img).getVisibility());
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("an album in the making shows its status instead of the play icon",
                View.VISIBLE, second.findViewById(R.id.mine_album_status_txt).getVisibility());

        // Tapping album 72 must open the detail screen with its id passed as the string "72" and
        // its state 0 as currentState. The -1 default shows whether the extra is missing.
        second.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewAlbumDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("72", started.getStringExtra("id"));
        assertEquals(0, started.getIntExtra("currentState", -1));
    }

    @Test
    public void aMadeAlbumOpensSettlesAndPlays() throws Exception {
        MineAlbumActivity screen = myAlbums();
        // The detail route is added to the running server after the list has loaded. Its URL is
        // set before the tap so that the detail screen fetches from the local server.
        server.on("/calendar/album/get/", "application/json", request -> "{\"status\":1000,\"data\":{\"id\":71,\"state\":1,"
                + "\"title\":\"Seaside\",\"nick_name\":\"Lily\",\"video_url\":\"http://media.example/71.mp4\"}}");
        AppConfig.CALENDAR_ALBUM_GET = server.url("/calendar/album/get/");
        // Row 0 is album 71, state 1, whose detail carries a video URL.
        screen.mRefreshRecyclerView.getRecyclerView().getLayoutManager().findViewByPosition(0).performClick();

        NewAlbumDetailActivity album = Robolectric.buildActivity(NewAlbumDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Playback begins only once the detail response has been applied, so the checks that
        // follow wait for it.
        LocalServer.await(() -> album.displayView.isPlaying());

        assertEquals("Seaside", album.tvAlbumTitle.getText().toString());
        assertEquals("http://media.example/71.mp4", album.displayView.getVideoUri().toString());
        assertTrue(album.displayView.isPlaying());
        // The player frame must have been laid out with a real size and as wide as the placeholder
        // image.
        assertTrue("the player frame has a size", album.flParent.getWidth() > 0 && album.flParent.getHeight() > 0);
        assertEquals(album.img_zhanwei.getWidth(), album.flParent.getWidth());
    }

    /** The album maker opened from my albums and started from the first of two recommended modules. */
    private ActivityController<UGCDataAddActivity> anAlbumFromARecommendedModule() throws Exception {
        Fixtures.enableClicks();
        // My albums answers with an empty list, so only the maker flow is exercised. The module
        // route offers two modules, 31 "Seaside" and 32 "Party".
        server = new LocalServer().on("/calendar/album/list", "application/json", request ->
                "{\"status\":1000,\"data\":{\"start_time\":0,\"total_count\":0,\"list\":[]}}")
                .on("/module/hot", "application/json", request -> "{\"status\":1000,\"data\":["
                        + "{\"id\":31,\"name\":\"Seaside\",\"category_name\":\"Travel\",\"desc\":\"Waves\"},"
                        + "{\"id\":32,\"name\":\"Party\",\"category_name\":\"Life\",\"desc\":\"Friends\"}]}");
        AppConfig.CALENDAR_ALBUM_LIST = server.url("/calendar/album/list");
        AppConfig.CALENDAR_CARD_MODULE_HOT = server.url("/module/hot");

        MineAlbumActivity albums = Robolectric.buildActivity(MineAlbumActivity.class).setup().get();
        // The new-album button starts UGCDataAddActivity, which is then built from that intent.
        albums.findViewById(R.id.album_new_txt).performClick();
        ActivityController<UGCDataAddActivity> adding = Robolectric.buildActivity(UGCDataAddActivity.class,
                shadowOf(albums).getNextStartedActivity()).setup();
        UGCDataAddActivity add = adding.get();
        RecyclerView modules = add.findViewById(R.id.add_recommend_recycler_view);
        // Waits until both recommended modules are shown as rows before tapping the first.
        LocalServer.await(() -> modules.getChildCount() == 2);

        // The first row is module 31, so the preview it starts must show "Seaside".
        modules.getChildAt(0).performClick();
        Intent previewing = shadowOf(add).getNextStartedActivity();
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, previewing).setup().get();
        assertEquals("Seaside", ((TextView) preview.findViewById(R.id.tv_moudle_name)).getText().toString());
        preview.findViewById(R.id.tv_use_this).performClick();
        // The preview's "use this" result is handed to the album maker by hand, and the looper is
        // run so the maker can act on it.
        shadowOf(add).receiveResult(previewing, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The controller is returned rather than the activity so that a caller can drive the
        // maker's lifecycle, as the closing test does.
        return adding;
    }

    @Test
    public void aNewAlbumStartsFromARecommendedModuleAndGoesOnToItsStory() throws Exception {
        UGCDataAddActivity add = anAlbumFromARecommendedModule().get();
        // With a module chosen, album_sub_txt is tapped before the story row, and the story row
        // then starts the story editor.
        add.findViewById(R.id.album_sub_txt).performClick();
        add.findViewById(R.id.album_story_layout).performClick();
        EditStoryActivity story = Robolectric.buildActivity(EditStoryActivity.class, shadowOf(add).getNextStartedActivity())
                .setup().get();
        assertNotNull("the story editor gets its presenter", story.presenter);
    }

    @Test
    public void closingTheAlbumMakerLetsGoOfItsPicturePage() throws Exception {
        // The listener count is taken before the album maker exists, so the count after it is
        // destroyed can be compared against it.
        int listening = AlbumDataManager.getInstance().getListeners().size();
        ActivityController<UGCDataAddActivity> adding = anAlbumFromARecommendedModule();
        // This proves a picture page was really added. Without it, an equal count at the end could
        // mean nothing was ever registered.
        assertTrue(adding.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PicAlbumFragment));
        // Pause, stop and destroy are run in the framework's order, so the fragment is torn down
        // as it would be on the device.
        adding.pause().stop().destroy();
        assertEquals("the closed picture page no longer hears of uploads", listening,
                AlbumDataManager.getInstance().getListeners().size());
    }

    @Test
    public void aTouchOnTheSeekBarThumbThatMovesNothingLeavesTheProgressRunning() {
        // The module is built in the test, so the preview needs no server.
        ModuleBean module = new ModuleBean();
        module.setName("Seaside");
        module.setCategory_name("Travel");
        module.setDesc("Waves");
        module.setPre_video_url("http://media.example/31.mp4");
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class,
                new Intent().putExtra("moduleList", new ArrayList<>(Arrays.asList(module))).putExtra("from", 256))
                .setup().get();
        // Runs 200 ms of main-looper time so the preview's posted work has run before the seek bar
        // is touched.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        // The thumb is touched and let go where it is, and the video plays on to 1:05.
        SeekBar seek = preview.findViewById(R.id.seek);
        long now = SystemClock.uptimeMillis();
        // The touch lands at the left padding, where the track begins, and halfway down the bar.
        float x = seek.getPaddingLeft();
        float y = seek.getHeight() / 2f;
        // DOWN and UP are sent at the same point 100 ms apart, so the touch carries no movement.
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        // 65000 ms is 65 s, which is one minute and five seconds, so after another 200 ms the time
        // label must read "01:05".
        preview.currentFragment.mVideoView.seekTo(65000);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals("01:05", ((TextView) preview.findViewById(R.id.tv_currentTime)).getText().toString());
    }

    /**
     * Native graphics mode makes Bitmap.compress write real JPEG files for the picker and cropper
     * to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAlbumOfTwoUploadedPhotosATitleAndAStoryIsConfirmedAndSubmitted() throws Exception {
        Fixtures.enableClicks();
        Fixtures.signIn("77", "token");
        // Each call to the upload route takes the next number, so the first upload is
        // /photos/1.jpg and the second /photos/2.jpg. The submit body is checked for both.
        AtomicInteger uploads = new AtomicInteger();
        // My albums and the recommended modules answer with empty lists. The other routes serve an
        // upload signature, upload results and a submit answer of "90".
        server = new LocalServer().on("/calendar/album/list", "application/json", request ->
                "{\"status\":1000,\"data\":{\"start_time\":0,\"total_count\":0,\"list\":[]}}")
                .on("/module/hot", "application/json", request -> "{\"status\":1000,\"data\":[]}")
                .on("/upload/signature", "application/json", request -> "{\"status\":1000,\"data\":{\"IMAGE\":"
                        + "{\"path\":\"/album\",\"policy\":\"p\",\"signature\":\"s\",\"expire_at\":4102444800}}}")
                .on("/upyun", "application/json", request -> "{\"status\":1000,\"data\":{\"url\":\""
                        + server.url("/photos/" + uploads.incrementAndGet() + ".jpg") + "\",\"media_id\":\"m\"}}")
                .on("/calendar/album/submit", "application/json", request -> "{\"status\":1000,\"data\":\"90\"}");
        // Each point call hands LocalServer a setter for one AppConfig URL field, that field's
        // current value and the route path to use.
        server.point(url -> AppConfig.CALENDAR_ALBUM_LIST = url, listUrl, "/calendar/album/list");
        server.point(url -> AppConfig.CALENDAR_CARD_MODULE_HOT = url, modulesUrl, "/module/hot");
        server.point(url -> AppConfig.UPLOAD_SIGNATURE = url, AppConfig.UPLOAD_SIGNATURE, "/upload/signature");
        server.point(url -> AppConfig.upyunUrl = url, AppConfig.upyunUrl, "/upyun");
        server.point(url -> AppConfig.CALENDAR_ALBUM_SUBMIT = url, AppConfig.CALENDAR_ALBUM_SUBMIT, "/calendar/album/submit");

        // Two photos on the tablet, as the gallery lists them.
        ArrayList<String> photos = new ArrayList<>();
        // Two solid 64x48 JPEGs, one red and one blue, are written to the app's external files dir
        // and named by their color value.
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), color + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo.getAbsolutePath());
        }

        // The maker is opened through my albums' new-album button, as a user would open it.
        MineAlbumActivity albums = Robolectric.buildActivity(MineAlbumActivity.class).setup().get();
        albums.findViewById(R.id.album_new_txt).performClick();
        UGCDataAddActivity add = Robolectric.buildActivity(UGCDataAddActivity.class,
                shadowOf(albums).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        // New album from photos: the app's picker, the gallery's pick, the cropper.
        add.findViewById(R.id.add_album_layout).performClick();
        // The photo option in the maker's dialog starts DealImageActivity, and the picker's own
        // start intent is the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo_layout).performClick();
        Intent picking = shadowOf(add).getNextStartedActivity();
        DealImageActivity picker = Robolectric.buildActivity(DealImageActivity.class, picking).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        // The gallery result gives both file paths with orientation 0 for each.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pictures", photos)
                .putIntegerArrayListExtra("orientation", new ArrayList<>(Arrays.asList(0, 0))));
        ShadowLooper.idleMainLooper();
        // After the gallery result, the picker starts the cropper, whose OK button is pressed
        // twice before its result is read.
        Intent cropping = shadowOf(picker).getNextStartedActivity();
        CutImageActivity cropper = Robolectric.buildActivity(CutImageActivity.class, cropping).setup().get();
        cropper.findViewById(R.id.btn_ok).performClick();
        cropper.findViewById(R.id.btn_ok).performClick();
        // Results go back from the inside out, cropper to picker and then picker to maker, because
        // the picker's result is only made after it has received the crop.
        shadowOf(picker).receiveResult(cropping, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(add).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        PicAlbumFragment pictures = (PicAlbumFragment) add.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PicAlbumFragment).findFirst().get();
        // Waits until the picture page lists both photos and each reports status 2.
        LocalServer.await(() -> pictures.getPictureList().size() == 2
                && pictures.getPictureList().stream().allMatch(p -> p.getStatus() == 2));

        // The title typed, the story written on its own page.
        add.findViewById(R.id.album_sub_txt).performClick();
        ((EditText) add.findViewById(R.id.album_title_edit)).setText("Seaside");
        // The story row starts the story editor. Its OK result is fed back to the maker, and the
        // looper is run so the story is applied before submitting.
        add.findViewById(R.id.album_story_layout).performClick();
        Intent telling = shadowOf(add).getNextStartedActivity();
        EditStoryActivity story = Robolectric.buildActivity(EditStoryActivity.class, telling).setup().get();
        ((EditText) story.findViewById(R.id.ed_input)).setText("Waves all day");
        story.findViewById(R.id.tool_bar_menu_txt).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(add).receiveResult(telling, shadowOf(story).getResultCode(), shadowOf(story).getResultIntent());
        ShadowLooper.idleMainLooper();

        // The maker's OK button must raise a showing ConfirmAlbumDialog, and that dialog's OK must
        // start the detail screen.
        add.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the album is confirmed", confirm instanceof ConfirmAlbumDialog && confirm.isShowing());
        confirm.findViewById(R.id.btn_ok).performClick();
        Intent detail = shadowOf(add).getNextStartedActivity();
        assertEquals(NewAlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
        NewAlbumDetailActivity album = Robolectric.buildActivity(NewAlbumDetailActivity.class, detail).setup().get();
        // The submit request is only awaited once the detail screen is set up from the intent the
        // confirmation started.
        LocalServer.await(() -> server.requests.stream().anyMatch(r -> r.uri.getPath().equals("/calendar/album/submit")));

        String body = server.requests.stream().filter(r -> r.uri.getPath().equals("/calendar/album/submit"))
                .findFirst().get().body;
        // The submit body must carry the typed title and story and the two upload URLs numbered by
        // the counter.
        assertTrue(body, body.contains("\"title\":\"Seaside\"") && body.contains("\"story\":\"Waves all day\""));
        assertTrue(body, body.contains(server.url("/photos/1.jpg")) && body.contains(server.url("/photos/2.jpg")));
        assertEquals("Seaside", album.tvAlbumTitle.getText().toString());
    }

    @Test
    public void theRingButtonOfAnAlbumInTheMakingDoesNotCloseTheApp() throws Exception {
        // A submitted album with a song, still in the making: no detail of it has come back yet.
        server = new LocalServer().on("/calendar/album/submit", "application/json", request -> "{\"status\":1000,\"data\":\"90\"}");
        server.point(url -> AppConfig.CALENDAR_ALBUM_SUBMIT = url, AppConfig.CALENDAR_ALBUM_SUBMIT, "/calendar/album/submit");
        server.point(url -> AppConfig.CALENDAR_ALBUM_GET = url, detailUrl, "/calendar/album/get/");
        // The album carries a song (music id 5, "Waves") and one photo, and is started the way a
        // fresh submission starts it.
        AlbumBean album = new AlbumBean();
        album.setTitle("Seaside");
        album.setMusicId(5);
        album.setMusicName("Waves");
        AlbumBean.PhotosBean photo = new AlbumBean.PhotosBean();
        photo.setUrl(server.url("/photos/1.jpg"));
        album.setPhotos(new ArrayList<>(Arrays.asList(photo)));

        // A plain Activity hosts startFromSubmit so that the intent it starts can be read from the
        // host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewAlbumDetailActivity.startFromSubmit(host, album);
        NewAlbumDetailActivity making = Robolectric.buildActivity(NewAlbumDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The ring button must be showing, and tapping it must start no further activity.
        assertTrue(making.findViewById(R.id.tv_set_music).isShown());
        making.findViewById(R.id.tv_set_music).performClick();
        assertNull(shadowOf(making).getNextStartedActivity());
    }

    @Test
    public void pullingUpPastMyLastAlbumKeepsTheAlbumsShown() throws Exception {
        MineAlbumActivity screen = myAlbums();
        RecyclerView list = screen.mRefreshRecyclerView.getRecyclerView();

        // The pull sends back the first page's start_time 1700000000000, which the route answers
        // with an empty list.
        Fixtures.pullUp(screen.mRefreshRecyclerView);
        String noMore = screen.getString(R.string.no_more_data);
        // The no-more-data text is looked up among the refresh view's descendants and awaited
        // until it appears.
        LocalServer.await(() -> {
            ArrayList<View> found = new ArrayList<>();
            screen.mRefreshRecyclerView.findViewsWithText(found, noMore, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // Two requests are expected: the first page and the single pull.
        assertEquals(2, server.requests.size());
        assertEquals("the albums stay shown, not the load-failed view", View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void pullingUpAgainLoadsTheNextPageOfMyAlbums() throws Exception {
        // Each answer carries one album and a start_time one lower for every request already
        // recorded, so successive pages differ, out of a total of 3.
        server = new LocalServer().on("/calendar/album/list", "application/json", request -> {
            int page = server.requests.size();
            return "{\"status\":1000,\"data\":{\"start_time\":" + (1700000000000L - page) + ",\"total_count\":3,\"list\":["
                    + "{\"id\":7" + page + ",\"state\":1,\"type\":1,\"title\":\"Album " + page + "\",\"cover\":\"\",\"baseTime\":1700000000000}]}}";
        });
        AppConfig.CALENDAR_ALBUM_LIST = server.url("/calendar/album/list");
        MineAlbumActivity screen = Robolectric.buildActivity(MineAlbumActivity.class).setup().get();
        RecyclerView list = screen.mRefreshRecyclerView.getRecyclerView();
        // The first page must yield one album before any pull.
        LocalServer.await(() -> list.getAdapter().getItemCount() == 1, 100);

        Fixtures.pullUp(screen.mRefreshRecyclerView);
        LocalServer.await(() -> list.getAdapter().getItemCount() == 2);
        // A second of main-looper time runs what the first load posted before the second pull.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fixtures.pullUp(screen.mRefreshRecyclerView);
        LocalServer.await(() -> list.getAdapter().getItemCount() == 3);
        // Three requests are expected, the first load and two pulls, and each request adds one
        // album.
        assertEquals("a second pull loads the third page", 3, server.requests.size());
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
