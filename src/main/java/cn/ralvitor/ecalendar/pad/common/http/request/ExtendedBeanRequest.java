/*
 * A JSON-body Gson request whose result listener needs only handleResult, which runs before the
 * Response.Listener.
 */
package cn.ralvitor.ecalendar.pad.common.http.request;

import com.android.volley.Response;

import java.util.Map;

import cn.ralvitor.ecalendar.pad.common.net.request.GsonPostRequest;

/** A GsonPostRequest (JSON body, any method) whose result listener is a CacheListener. */
public class ExtendedBeanRequest<T> extends GsonPostRequest<T> {

    /**
     * The default onResult forwards to handleResult, so a lambda or short class can serve as
     * listener.
     */
    public interface CacheListener<T> extends GsonPostRequest.PostResponseListener<T> {
        void handleResult(T result);

        @Override
        default void onResult(T result) {
            handleResult(result);
        }
    }

    public ExtendedBeanRequest(int method, Map<String, String> headers, String url, Class<T> clazz, String body,
                               Response.Listener<T> listener, Response.ErrorListener errorListener, CacheListener<T> cacheListener) {
        // The body string is sent as given; nothing here turns params into a body.
        super(method, headers, url, clazz, body, listener, errorListener, cacheListener);
    }
}
