/*
 * A Gson request that sends a caller-built JSON string as its body, encoded as UTF-8. It passes
 * null params to GsonRequest and overrides both body methods, so GsonRequest's param body is never
 * used. Parsing and delivery are GsonRequest's.
 */
package cn.ralvitor.ecalendar.pad.common.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A GsonRequest that sends a JSON body; the parsed bean goes to the PostResponseListener, then to
 * the Response.Listener, both on the main thread.
 */
public class GsonPostRequest<T> extends GsonRequest<T> {

    public interface PostResponseListener<T> extends GsonRequest.ResponseListener<T> {
    }

    private final String body;

    public GsonPostRequest(int method, Map<String, String> headers, String url, Class<T> clazz, String body,
                           Response.Listener<T> listener, Response.ErrorListener errorListener,
                           PostResponseListener<T> resultListener) {
        // Params are null here, so the body comes only from the string below.
        super(method, headers, url, clazz, listener, errorListener, resultListener);
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body string sends no body; UTF-8 is always supported, so the catch branch
            // never runs.
            return body == null ? null : body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
