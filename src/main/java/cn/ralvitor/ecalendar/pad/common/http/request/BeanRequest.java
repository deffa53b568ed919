/*
 * A Gson bean request whose result listener needs only handleResult; it sends its params as a form
 * for every method except GET.
 */
package cn.ralvitor.ecalendar.pad.common.http.request;

import com.android.volley.Response;

import java.util.Map;

import cn.ralvitor.ecalendar.pad.common.net.request.GsonRequest;

/** A GsonRequest whose result listener is a CacheListener. */
public class BeanRequest<T> extends GsonRequest<T> {

    /**
     * The default onResult forwards to handleResult, so implementers write only that method; it
     * runs before the Response.Listener.
     */
    public interface CacheListener<T> extends GsonRequest.ResponseListener<T> {
        void handleResult(T result);

        @Override
        default void onResult(T result) {
            handleResult(result);
        }
    }

    public BeanRequest(int method, Map<String, String> headers, String url, Class<T> clazz, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener, CacheListener<T> cacheListener) {
        super(method, headers, url, clazz, params, listener, errorListener, cacheListener);
        // GET or null params leave form mode off; a POST with params gets a form-encoded body.
        setFormParams(params != null && method != Method.GET);
    }
}
