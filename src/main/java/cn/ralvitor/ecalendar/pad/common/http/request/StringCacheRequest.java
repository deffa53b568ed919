/*
 * A text request whose result listener needs only handleResult instead of onResult.
 */
package cn.ralvitor.ecalendar.pad.common.http.request;

import com.android.volley.Response;

import java.util.Map;

import cn.ralvitor.ecalendar.pad.common.net.request.StringRequest;

/** A StringRequest whose result listener is a CacheListener. */
public class StringCacheRequest extends StringRequest {

    /**
     * The default onResult forwards to handleResult for the StringRequest's result delivery.
     */
    public interface CacheListener extends StringRequest.ResponseListener {
        void handleResult(String result);

        @Override
        default void onResult(String result) {
            handleResult(result);
        }
    }

    public StringCacheRequest(int method, Map<String, String> headers, String url, Map<String, String> params,
                              Response.Listener<String> listener, Response.ErrorListener errorListener, CacheListener cacheListener) {
        // Only passes its arguments on to StringRequest unchanged.
        super(method, headers, url, params, listener, errorListener, cacheListener);
    }
}
