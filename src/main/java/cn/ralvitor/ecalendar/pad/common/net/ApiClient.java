/*
 * Builds Volley requests to the app's servers and queues them on the shared request queue. Every
 * call starts the callback's onStart, then (except the text GET) checks the network and, when
 * offline, posts a failure for the callback to the main thread instead of sending. Otherwise it
 * adds a User-Agent header, puts params in the URL or the body, wraps the callback in listener
 * objects and sets caching. The tag given to a request is what cancel later matches.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.common.http.request.BeanRequest;
import cn.ralvitor.ecalendar.pad.common.http.request.ExtendedBeanRequest;
import cn.ralvitor.ecalendar.pad.common.http.request.StringCacheRequest;
import cn.ralvitor.ecalendar.pad.common.net.request.RequestQueueHolder;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

/**
 * Volley requests to the app's servers with Gson beans or text. A JSON answer goes to
 * JsonCallback.onResult, then onSuccess, both on the main thread; a failure (also
 * no network) to onError. Requests carry their tag, for cancel.
 */
@SuppressWarnings("unchecked")
public class ApiClient {

    /** Every hook is a no-op unless overridden; onSuccess goes on to onResponse, onError to onFail. */
    public abstract static class JsonCallback<T extends BaseResponse> {
        /**
         * Subclasses override only the hooks they need; the defaults let onSuccess and onError
         * fall through to onResponse and onFail.
         */
        public void onStart() {}
        public void onResult(T t) {}
        public void onCache(T t) {}
        public void onSuccess(T t) { onResponse(t); }
        public void onResponse(T t) {}
        public void onError(VolleyError error) { onFail(error); }
        public void onFail(VolleyError error) {}
        public void onFinish() {}
    }

    /** Every hook is a no-op unless overridden; onSuccess goes on to onResponse, onError to onFail. */
    public abstract static class StringCallback {
        public void onStart(String url) {}
        public void onResult(String s) {}
        public void onSuccess(String s) { onResponse(s); }
        public void onResponse(String s) {}
        public void onError(VolleyError error) { onFail(error); }
        public void onFail(VolleyError error) {}
    }

    /**
     * Adds params as a query string, joined with "&" when the URL already has "?": "a?x=1" plus
     * params becomes "a?x=1&" followed by the built query.
     */
    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) return url;
        // The params are copied into a new HashMap before buildQuery sees them.
        return url + (url.contains("?") ? "&" : "?") + NetRequest.buildQuery(new HashMap<>(params));
    }

    private static Map<String, String> headers(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        // Every request carries the app's User-Agent string from NetRequest.
        headers.put("User-Agent", NetRequest.getUserAgent(context));
        return headers;
    }

    /**
     * Returns true when there is no network, after posting NoNetworkFailure to the main looper so
     * the callback is told on the main thread.
     */
    private static boolean offline(Context context, JsonCallback callback) {
        if (HttpManager.isNetworkAvailable(context)) return false;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new NoNetworkFailure(callback));
        }
        return true;
    }

    private static void add(String tag, Context context, Request<?> request) {
        // An empty tag leaves the request untagged, so cancel cannot reach it.
        if (!TextUtils.isEmpty(tag)) request.setTag(tag);
        // Each request gets its own TimeoutPolicy before it is queued.
        request.setRetryPolicy(new TimeoutPolicy());
        RequestQueueHolder.getInstance(context).getRequestQueue().add(request);
    }

    /** GET; the answer may come from Volley's cache. */
    public static <T extends BaseResponse> void request(String tag, Context context, String url, Map<String, String> params,
                                                       Class<T> clazz, JsonCallback<T> callback) {
        // onStart runs before the network check, so it fires even when no request is sent.
        if (callback != null) callback.onStart();
        if (offline(context, callback)) return;
        // Params go in the URL and null params reach BeanRequest, so no body is sent; caching
        // keeps Volley's default.
        BeanRequest<T> request = new BeanRequest(Request.Method.GET, headers(context), withQuery(url, params), clazz, null,
                new JsonSuccessForwarder(callback), new ErrorForwarder(callback), new JsonResultForwarder(callback));
        add(tag, context, request);
    }

    /** GET of a text answer. */
    public static void request(String tag, Context context, String url, Map<String, String> params, StringCallback callback) {
        String fullUrl = withQuery(url, params);
        if (callback != null) callback.onStart(fullUrl);
        // There is no network check here; the request goes to the queue directly.
        StringCacheRequest request = new StringCacheRequest(Request.Method.GET, headers(context), fullUrl, null,
                new StringSuccessForwarder(callback), new StringErrorForwarder(callback), new StringResultForwarder(callback));
        add(tag, context, request);
    }

    /** GET that always asks the server. */
    public static <T extends BaseResponse> void requestBean(String tag, Context context, String url, Map<String, String> params,
                                                           Class<T> clazz, JsonCallback<T> callback) {
        if (callback != null) callback.onStart();
        if (offline(context, callback)) return;
        BeanRequest<T> request = new BeanRequest(Request.Method.GET, headers(context), withQuery(url, params), clazz, null,
                new JsonSuccessNotifier(callback), new ErrorNotifier(callback), new JsonResultNotifier(callback));
        // Turns off caching so the answer always comes from the server.
        request.setUseCache(false);
        add(tag, context, request);
    }

    /** POST of the params as a form. */
    public static <T extends BaseResponse> void submitBean(String tag, Context context, String url, Map<String, String> params,
                                                          Class<T> clazz, JsonCallback<T> callback) {
        if (callback != null) callback.onStart();
        if (offline(context, callback)) return;
        // The params go as the body and the URL stays unchanged; with a non-null map BeanRequest
        // sends them form-encoded.
        BeanRequest<T> request = new BeanRequest(Request.Method.POST, headers(context), url, clazz, params,
                new JsonSuccessRelay(callback), new ErrorRelay(callback), new JsonResultRelay(callback));
        request.setUseCache(false);
        add(tag, context, request);
    }

    /** A request of the given Volley method with the params in the URL and a JSON body. */
    public static <T extends BaseResponse> void sendRequest(String tag, Context context, int method, String url,
                                                           Map<String, String> params, String body, boolean useCache,
                                                           Class<T> clazz, JsonCallback<T> callback) {
        if (callback != null) callback.onStart();
        if (offline(context, callback)) return;
        // Any Volley method, with params in the query string and the body string sent as JSON.
        ExtendedBeanRequest<T> request = new ExtendedBeanRequest(method, headers(context), withQuery(url, params), clazz, body,
                new JsonSuccessBridge(callback), new ErrorBridge(callback), new JsonResultBridge(callback));
        // The caller chooses whether a cached answer may be used.
        request.setUseCache(useCache);
        add(tag, context, request);
    }

    public static void cancel(String tag, Context context) {
        // An empty tag cancels nothing, matching add, which tags only non-empty tags.
        if (!TextUtils.isEmpty(tag)) {
            RequestQueueHolder.getInstance(context).getRequestQueue().cancelAll(tag);
        }
    }

    public static void cancelRequest(String tag, Context context) {
        // Same as cancel.
        cancel(tag, context);
    }
}
