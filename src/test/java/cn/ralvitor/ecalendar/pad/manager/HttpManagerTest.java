/*
 * Sends real HTTP requests from HttpManager to a local server at /api. The server logs each
 * request as its method plus the decoded query, or the decoded body when there is no query. This
 * lets GET and POST forms be checked in one list. The tests check that both verbs carry the
 * caller's params and the common params, and what comes back from a 500 reply and from a refused
 * connection.
 */
package cn.ralvitor.ecalendar.pad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private final List<String> received = new ArrayList<>();
    private LocalServer server;

    /**
     * Starts a server that answers /api with the given status and body, and returns that path's
     * full URL. A POST has no query string, so its form body is decoded instead.
     */
    private String serve(int status, String body) throws Exception {
        server = new LocalServer().status(status).on("/api", null, request -> {
            String query = request.uri.getRawQuery();
            received.add(request.method + " " + URLDecoder.decode(query != null ? query : request.body, StandardCharsets.UTF_8));
            return body;
        });
        return server.url("/api");
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void postAndGetSendTheFormWithCommonParamsAndReturnTheBody() throws Exception {
        String url = serve(200, "{\"status\":1000}");
        Hashtable<String, String> params = new Hashtable<>();
        // The space in the value checks encoding end to end: once decoded, each request must
        // contain exactly 13800 138000.
        params.put("phone", "13800 138000");
        // addCommonParams writes into this same table, so the app_ts it added can be read back
        // from params for the assertions.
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
        // A 500 status still hands back the reply body unchanged.
        assertEquals("{\"status\":5000}", HttpManager.getInstance().post(url, new Hashtable<String, String>()));

        // After the stop, the GET below meets a closed port and must return an empty string rather
        // than throw. Setting the field to null keeps @After from stopping the server again.
        server.stop();
        server = null;
        assertEquals("", HttpManager.getInstance().get(url, new Hashtable<String, String>()));
    }
}
