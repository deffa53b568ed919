package cn.ralvitor.ecalendar.pad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private final List<String> received = new ArrayList<>();
    private HttpServer server;

    private String serve(int status, String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream stream = exchange.getRequestBody();
            byte[] buf = new byte[1024];
            for (int n; (n = stream.read(buf)) > 0; ) in.write(buf, 0, n);
            String query = exchange.getRequestURI().getRawQuery();
            received.add(exchange.getRequestMethod() + " " + URLDecoder.decode(
                    query != null ? query : in.toString("UTF-8"), "UTF-8"));
            byte[] out = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void postAndGetSendTheFormWithCommonParamsAndReturnTheBody() throws Exception {
        String url = serve(200, "{\"status\":1000}");
        Hashtable<String, String> params = new Hashtable<>();
        params.put("phone", "13800 138000");
        HttpManager.addCommonParams(RuntimeEnvironment.getApplication(), params);

        assertEquals("{\"status\":1000}", HttpManager.getInstance().post(url, params));
        assertEquals("{\"status\":1000}", HttpManager.getInstance().get(url, params));

        assertEquals(2, received.size());
        assertTrue(received.get(0), received.get(0).startsWith("POST "));
        assertTrue(received.get(1), received.get(1).startsWith("GET "));
        for (String request : received) {
            assertTrue(request, request.contains("phone=13800 138000"));
            assertTrue(request, request.contains("up=ANDROID"));
            assertTrue(request, request.contains("app_ts=" + params.get("app_ts")));
        }
    }

    @Test
    public void serverErrorHandsBackItsBodyAndRefusedConnectionGivesEmpty() throws Exception {
        String url = serve(500, "{\"status\":5000}");
        assertEquals("{\"status\":5000}", HttpManager.getInstance().post(url, new Hashtable<String, String>()));

        server.stop(0);
        server = null;
        assertEquals("", HttpManager.getInstance().get(url, new Hashtable<String, String>()));
    }
}
