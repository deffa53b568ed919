/*
 * Robolectric test of the uploaded-photo history screen, signed in against a one-route local
 * server. The route returns a single day group holding one photo URL. The list must show a date
 * row and a photo row, and tapping the photo must number it as the first pick. stop() signs out
 * and stops the server.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NewHistoryUploadActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        Fixtures.signOut();
        if (server != null) server.stop();
    }

    @Test
    public void uploadedPhotosAreListedByDayAndATapNumbersThePick() throws Exception {
        // The route is registered with a null content type. Its only group holds one photo served
        // from this server.
        server = new LocalServer().on("/photos", null, request -> "{\"status\":1000,\"data\":{\"start_time\":1,"
                + "\"has_more\":false,\"photo_groups\":[{\"date\":\"2026-12-01\",\"urls\":[\"" + server.url("/a.jpg") + "\"]}]}}");
        // point hands LocalServer a setter for the cached-photos URL field, its current value and
        // the route path.
        server.point(url -> AppConfig.CALENDAR_ALBUM_CACHE_PHOTOS = url, AppConfig.CALENDAR_ALBUM_CACHE_PHOTOS, "/photos");
        Fixtures.signIn("77", "token");
        NewHistoryUploadActivity history = Robolectric.buildActivity(NewHistoryUploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewHistoryUploadActivity.class)).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // One day group with one photo yields two items: the date row and the photo row.
        LocalServer.await(() -> list.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        assertEquals("2026-12-01", Fixtures.text(list.getChildAt(0), R.id.tv_time));
        // Row 1 is the photo. After the tap and a looper run, its order label must read "1", the
        // first pick.
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", Fixtures.text(list.getChildAt(1), R.id.tv_order_number));
    }
}
