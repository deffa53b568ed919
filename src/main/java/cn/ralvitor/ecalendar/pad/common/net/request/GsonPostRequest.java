package cn.ralvitor.ecalendar.pad.common.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request that sends a JSON body and turns the JSON answer into T; the parsed bean goes
 * to the PostResponseListener, then to the Response.Listener, both on the main thread.
 */
public class GsonPostRequest<T> extends Request<T> {

    public interface PostResponseListener<T> {
        void onResult(T result);
    }

    private final Map<String, String> headers;
    private final Class<T> clazz;
    private final String body;
    private final Response.Listener<T> listener;
    private final PostResponseListener<T> resultListener;

    public GsonPostRequest(int method, Map<String, String> headers, String url, Class<T> clazz, String body,
                           Response.Listener<T> listener, Response.ErrorListener errorListener,
                           PostResponseListener<T> resultListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.clazz = clazz;
        this.body = body;
        this.listener = listener;
        this.resultListener = resultListener;
    }

    /** Whether a cached answer may be used. */
    public void a(boolean useCache) {
        setShouldCache(useCache);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return body == null ? null : body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = new Gson().fromJson(json, clazz);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (resultListener != null) {
            resultListener.onResult(response);
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
