package cn.ralvitor.ecalendar.pad.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class UgcDataRecoveryActivityTest {

    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> answers = new ArrayList<>();
    private HttpServer server;
    private final String baseUrl = AppConfig.BASE_URL;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        AppConfig.BASE_URL = baseUrl;
    }

    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream stream = exchange.getRequestBody();
            byte[] buf = new byte[1024];
            for (int n; (n = stream.read(buf)) > 0; ) in.write(buf, 0, n);
            String query = exchange.getRequestURI().getRawQuery();
            byte[] out = answers.remove(0).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            received.add(exchange.getRequestURI().getPath() + " " + in.toString("UTF-8") + " "
                    + (query != null ? URLDecoder.decode(query, "UTF-8") : ""));
        });
        server.start();
        AppConfig.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    private void await(int requests) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (received.size() < requests && System.nanoTime() < end) Thread.yield();
        for (int i = 0; i < 20; i++) ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDeletedNoteIsListedAndRecoveredByItsId() throws Exception {
        serve();
        answers.add("{\"status\":1000,\"data\":{\"total_count\":1,\"total_page\":1,\"page\":1,\"list\":[{\"id\":42,"
                + "\"type\":\"NOTE\",\"act\":\"DEL\",\"catid\":\"1\",\"happen_time\":\"1765785600000\","
                + "\"content\":\"{\\\"title\\\":\\\"Old diary\\\",\\\"lineType\\\":1,\\\"syear\\\":2026,\\\"smonth\\\":12,\\\"sdate\\\":1}\"}]}}");
        answers.add("{\"status\":1000}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcDataRecoveryActivity.class);
        UgcDataRecoveryActivity screen = Robolectric.buildActivity(UgcDataRecoveryActivity.class, intent).setup().get();
        RecyclerView list = screen.mUcgRefreshView.getRecyclerView();
        long wait = System.nanoTime() + 10_000_000_000L;
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.nanoTime() < wait) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(received.get(0), received.get(0).startsWith("/api/ugc/recycle_bin ") && received.get(0).contains("page_num=1"));
        assertEquals(1, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.ucg_more_img).performClick();
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.ugc_data_recovery_tv).performClick();
        await(2);
        assertTrue(received.get(1), received.get(1).startsWith("/api/ugc/recycle_bin/recover [42] "));
        long end = System.nanoTime() + 10_000_000_000L;
        while (list.getAdapter().getItemCount() > 0 && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertEquals("the recovered row leaves the bin", 0, list.getAdapter().getItemCount());
    }
}
