/*
 * Drives the air-quality screen under Robolectric against a local HTTP server that serves the
 * environment reading list. Each test points AppConfig.environmentListUrl at that server, starts
 * EnvironmentStatusActivity with a weather JSON in the "data" extra, and runs setup inside
 * LocalServer.settle before it checks views. The tests cover the city header and the first list
 * request, a reply that is not JSON, and a chosen background picture. The static rows helper lays
 * the window out at 1280x800 and reads the titles of the visible data rows;
 * WeatherAlarmActivityTest reuses it.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

/**
 * Native graphics gives real bitmaps, which the background test needs to write and decode its PNG.
 * The qualifiers fix a 1280x800 landscape mdpi screen, the same size rows() measures with.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EnvironmentStatusActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theCitysAirPageShowsTheCityAndItsAirReadingList() throws Exception {
        // Synchronized because the server handler appends from its own thread while the test reads
        // on the main thread.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        server = new LocalServer().on("/environment", null, request -> {
            asked.add(request.body);
            return "{\"status\":1000,\"data\":{\"hasMore\":0,\"list\":["
                    + "{\"id\":1,\"type\":101,\"title\":\"Masks on smoggy days\"},"
                    + "{\"id\":2,\"type\":100,\"title\":\"Air purifiers\"}]}}";
        });
        // Points the list URL setting at this server's /environment path, passing the current
        // value along with the setter.
        server.point(url -> AppConfig.environmentListUrl = url, AppConfig.environmentListUrl, "/environment");

        // Only cityKey and cityName matter here: the key must reach the request body as city_key,
        // and the name must reach the header.
        String weather = "{\"status\":0,\"cityKey\":\"101230201\",\"cityName\":\"厦门\",\"environment\":{\"aqi\":\"85\"}}";
        Intent fromTodayWeather = new Intent(RuntimeEnvironment.getApplication(), EnvironmentStatusActivity.class)
                .putExtra("data", weather);
        ActivityController<EnvironmentStatusActivity> start =
                Robolectric.buildActivity(EnvironmentStatusActivity.class, fromTodayWeather);
        LocalServer.settle(start::setup);
        EnvironmentStatusActivity screen = start.get();

        assertEquals("厦门", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        // Exactly one request proves setup loaded only the first page; with hasMore 0, no second
        // page is requested.
        assertEquals(1, asked.size());
        assertTrue("the city's first page: " + asked, asked.get(0).contains("city_key=101230201") && asked.get(0).contains("page=1"));
        assertEquals(Arrays.asList("Masks on smoggy days", "Air purifiers"), rows(screen.findViewById(R.id.lv_content)));
    }

    @Test
    public void anAnswerThatIsNotJsonStopsTheLoadingRow() throws Exception {
        // An HTML body stands for a gateway error page, which the JSON parsing cannot read.
        server = new LocalServer().on("/environment", "<html>Bad Gateway</html>");
        server.point(url -> AppConfig.environmentListUrl = url, AppConfig.environmentListUrl, "/environment");

        String weather = "{\"status\":0,\"cityKey\":\"101230201\",\"cityName\":\"厦门\",\"environment\":{\"aqi\":\"85\"}}";
        ActivityController<EnvironmentStatusActivity> start = Robolectric.buildActivity(EnvironmentStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnvironmentStatusActivity.class).putExtra("data", weather));
        LocalServer.settle(start::setup);
        // An extra idle lets the failure callback posted to the main looper run before the footer
        // is checked.
        ShadowLooper.idleMainLooper();

        // dialog_view inside the list footer is the loading row; GONE shows the failed load ended
        // the loading state rather than leaving it spinning.
        assertEquals(View.GONE, start.get().footerView.findViewById(R.id.dialog_view).getVisibility());
    }

    @Test
    public void thePictureChosenAsBackgroundIsShownBehindTheAirPage() throws Exception {
        server = new LocalServer().on("/environment", "{\"status\":1000,\"data\":{\"hasMore\":0,\"list\":[]}}");
        server.point(url -> AppConfig.environmentListUrl = url, AppConfig.environmentListUrl, "/environment");
        // An 8x8 PNG in the app's files; its width is the marker that the decoded picture, not a
        // default, became the background.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "my_background.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The background setting stores the picture's full file path.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setBgName(picture.getPath());

        String weather = "{\"status\":0,\"cityKey\":\"101230201\",\"cityName\":\"厦门\",\"environment\":{\"aqi\":\"85\"}}";
        ActivityController<EnvironmentStatusActivity> start = Robolectric.buildActivity(EnvironmentStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnvironmentStatusActivity.class).putExtra("data", weather));
        LocalServer.settle(start::setup);

        View root = start.get().findViewById(R.id.rl_root);
        assertTrue("background: " + root.getBackground(), root.getBackground() instanceof BitmapDrawable);
        assertEquals(8, ((BitmapDrawable) root.getBackground()).getBitmap().getWidth());
    }

    /** The titles of the rows (not headers or footers) the list shows on a 1280x800 screen. */
    static List<String> rows(ListView list) {
        // Runs posted work first so the adapter holds its data before layout.
        ShadowLooper.idleMainLooper();
        View screen = list.getRootView();
        // Measures and lays out the whole window at exact sizes, because the list creates child
        // views only after a layout pass.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1280, 800);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Converts a child index to a data position. With one header, two rows and one footer,
            // children 0..3 map to -1, 0, 1 and 2. Position -1 is the header, and 2 is not below
            // 4-1-1=2, so only the two data rows pass.
            int row = list.getFirstVisiblePosition() + i - list.getHeaderViewsCount();
            if (row < 0 || row >= list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()) continue;
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // isShown skips rows whose title is hidden.
            if (title != null && title.isShown()) titles.add(title.getText().toString());
        }
        return titles;
    }
}
