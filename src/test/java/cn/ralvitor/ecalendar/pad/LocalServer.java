package cn.ralvitor.ecalendar.pad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** A local HTTP server on 127.0.0.1 (free port) answering set bodies on paths, recording each request. */
public final class LocalServer {

    /** One request the server got. */
    public static final class Request {
        public final String method;
        public final URI uri;
        /** The request body, UTF-8. */
        public final String body;

        Request(String method, URI uri, String body) {
            this.method = method;
            this.uri = uri;
            this.body = body;
        }
    }

    /** Every request, in arrival order (recorded before it is answered). */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    /** Answers every request under path with body (no Content-Type header). */
    public LocalServer on(String path, String body) {
        return on(path, null, request -> body);
    }

    /** Answers every request under path with what answer gives for it, with contentType if not null. */
    public LocalServer on(String path, String contentType, Function<Request, String> answer) {
        server.createContext(path, exchange -> {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                    new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            requests.add(request);
            byte[] out = answer.apply(request).getBytes("UTF-8");
            if (contentType != null) exchange.getResponseHeaders().add("Content-Type", contentType);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        return this;
    }

    /** "http://127.0.0.1:PORT" followed by path. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper, waiting (no sleep) for posts from other threads, until done or 10 s. */
    public static void await(BooleanSupplier done) {
        await(done, 0);
    }

    /** As await(done), advancing the main looper's clock by advanceMs each round. */
    public static void await(BooleanSupplier done, long advanceMs) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            if (advanceMs > 0) ShadowLooper.idleMainLooper(advanceMs, TimeUnit.MILLISECONDS);
            else ShadowLooper.idleMainLooper();
        }
    }
}
