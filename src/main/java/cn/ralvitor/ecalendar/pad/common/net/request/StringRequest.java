/*
 * Makes a Volley request that decodes the body to a String and hands it to up to two optional
 * callbacks. The headers and params given to the constructor replace Volley's defaults.
 * parseNetworkResponse runs on a Volley worker thread. deliverResponse runs later on the delivery
 * thread.
 */
package cn.ralvitor.ecalendar.pad.common.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request for a text answer: the Response.Listener, then the ResponseListener get it
 * on the main thread.
 */
public class StringRequest extends Request<String> {

    public interface ResponseListener {
        void onResult(String result);
    }

    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<String> listener;
    private final ResponseListener resultListener;

    public StringRequest(int method, Map<String, String> headers, String url, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener,
                         ResponseListener resultListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.listener = listener;
        this.resultListener = resultListener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's defaults, which are empty unless overridden.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes these into a body only for methods that send one; a null or empty map
        // gives no body.
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // The charset comes from the Content-Type header and is UTF-8 when none is named;
            // "text/plain; charset=GBK" decodes as GBK.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default instead of failing the
            // request.
            text = new String(response.data);
        }
        // The cache entry is derived from the response's caching headers, so the queue's cache can
        // reuse the result.
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Either listener may be null, and the Volley listener always runs first.
        if (listener != null) {
            listener.onResponse(response);
        }
        if (resultListener != null) {
            resultListener.onResult(response);
        }
    }
}
