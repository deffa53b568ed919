/*
 * Sends a Volley request with optional headers and params and parses the answer body with Gson
 * into an instance of clazz. The params become either a Volley form body or a single JSON object,
 * depending on formParams. A parsed bean goes first to the ResponseListener and then to the
 * Response.Listener; a parse failure goes to the error listener.
 */
package cn.ralvitor.ecalendar.pad.common.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request whose JSON answer Gson turns into T. The parsed bean goes to the
 * ResponseListener, then to the Response.Listener, both on the main thread.
 */
public class GsonRequest<T> extends Request<T> {

    public interface ResponseListener<T> {
        void onResult(T result);
    }

    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    private final ResponseListener<T> resultListener;
    /**
     * False unless setFormParams is called, so non-null params default to a JSON body.
     */
    private boolean formParams;

    public GsonRequest(int method, Map<String, String> headers, String url, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       ResponseListener<T> resultListener) {
        // Chains with null params, so the body comes from Volley's default unless a subclass
        // overrides it.
        this(method, headers, url, clazz, null, listener, errorListener, resultListener);
    }

    public GsonRequest(int method, Map<String, String> headers, String url, Class<T> clazz,
                       Map<String, String> params, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, ResponseListener<T> resultListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.clazz = clazz;
        this.listener = listener;
        this.resultListener = resultListener;
    }

    /** Whether a cached answer may be used. */
    public void setUseCache(boolean useCache) {
        // Volley caches requests by default, so this only matters when set to false.
        setShouldCache(useCache);
    }

    /** Whether the params go in the request body as a form; otherwise as one JSON object. */
    public void setFormParams(boolean formParams) {
        this.formParams = formParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With null headers Volley's default headers are used.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        // The content type has to match getBody: form type when the params are a form or absent,
        // JSON otherwise.
        return formParams || params == null ? super.getBodyContentType() : "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // With formParams off, params {"a":"1"} are sent as the JSON text {"a":"1"} in UTF-8;
        // otherwise Volley builds the body from getParams.
        return formParams || params == null ? super.getBody() : new Gson().toJson(params).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the answer's Content-Type header, or UTF-8 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = new Gson().fromJson(json, clazz);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | RuntimeException e) {
            // Gson's syntax errors are runtime exceptions, so malformed JSON ends up as a
            // ParseError to the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // The result listener always runs before the plain listener, and each is skipped when
        // null.
        if (resultListener != null) {
            resultListener.onResult(response);
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
