package cn.ralvitor.ecalendar.pad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.net.request.RequestQueueHolder;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;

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
    private Runnable restore = () -> { };
    private volatile int status = 200;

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
        return answerBytes(path, contentType, request -> answer.apply(request).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers every request under path with body, with contentType if not null. */
    public LocalServer on(String path, String contentType, byte[] body) {
        return answerBytes(path, contentType, request -> body);
    }

    /** Answers with this HTTP status from now on (200 until set). */
    public LocalServer status(int code) {
        status = code;
        return this;
    }

    private LocalServer answerBytes(String path, String contentType, Function<Request, byte[]> answer) {
        server.createContext(path, exchange -> {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                    new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            requests.add(request);
            byte[] out = answer.apply(request);
            if (contentType != null) exchange.getResponseHeaders().add("Content-Type", contentType);
            exchange.sendResponseHeaders(status, out.length);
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

    /**
     * A server for the app's API, with AppConfig.apiBase and its URLs pointed at it: each request under
     * /api gets the next of answers and is recorded in received as "PATH QUERY" (the body if no query), URL-decoded.
     */
    public static LocalServer api(List<String> answers, List<String> received) throws IOException {
        LocalServer api = new LocalServer().on("/api", null, request -> {
            String query = request.uri.getRawQuery();
            String answer = answers.remove(0);
            received.add(request.uri.getPath() + " "
                    + URLDecoder.decode(query != null && !query.isEmpty() ? query : request.body, StandardCharsets.UTF_8));
            return answer;
        });
        api.point(url -> {
            AppConfig.apiBase = url;
            AppConfig.initUrls();
        }, AppConfig.apiBase, "/api");
        return api;
    }

    /**
     * A weather server answering json, with AppConfig.weatherUrl pointed at it; the weather that the entry store keeps
     * from an earlier test's fetch is dropped, so the app asks this server.
     */
    public static LocalServer weather(String json) throws IOException {
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
                .delete("EcalendarWeatherCache", null, null);
        LocalServer weather = new LocalServer().on("/", null, request -> json);
        weather.point(url -> AppConfig.weatherUrl = url, AppConfig.weatherUrl, "/weather");
        return weather;
    }

    /** Hands url(path) to an app setting now, and its value before back on stop(). */
    public void point(Consumer<String> setting, String before, String path) {
        setting.accept(url(path));
        Runnable earlier = restore;
        restore = () -> {
            setting.accept(before);
            earlier.run();
        };
    }

    /** Stops the server and puts back the settings pointed at it. */
    public void stop() {
        server.stop(0);
        restore.run();
    }

    /** Holds the server thread that answers a request until the test counts release down. */
    public static void hold(CountDownLatch release) {
        try {
            release.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops the app's shared Volley queue, so that no request of an earlier test is answered into this one. */
    public static void freshRequestQueue() throws Exception {
        Field holder = RequestQueueHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        RequestQueueHolder old = (RequestQueueHolder) holder.get(null);
        if (old != null) old.getRequestQueue().stop();
        holder.set(null, null);
    }

    /** Waits (at most 20 s each) for the live threads that match, then runs the main looper. */
    public static void join(Predicate<Thread> which) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (which.test(t)) t.join(20000);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs action, joins the plain worker threads ("Thread-N") it started before the main looper runs (a worker may
     * change a list that a layout pass reads), then runs the looper and joins the threads that started, as join(...).
     */
    public static void settle(Runnable action) throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        action.run();
        join(t -> !before.contains(t) && t.getName().startsWith("Thread-"));
        join(t -> !before.contains(t) && t.getName().startsWith("Thread-"));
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
