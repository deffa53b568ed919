package cn.ralvitor.ecalendar.pad.common.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.net.request.GsonPostRequest;
import cn.ralvitor.ecalendar.pad.common.net.request.GsonRequest;
import cn.ralvitor.ecalendar.pad.common.net.request.RequestQueueHolder;
import cn.ralvitor.ecalendar.pad.common.net.request.StringRequest;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class NetRequest {

    /**
     * Process-wide cache filled lazily by getUserAgent; while it stays empty, each call rebuilds
     * it.
     */
    private static String userAgent = "";

    /**
     * Json请求
     *
     * @param tag
     *            请求标签
     * @param context
     * @param url
     *            请求的URL地址
     * @param params
     *            请求参数
     */
    public static <T extends BaseResponse> Request<T> getJsonUnsigned(
            String tag, Context context, String url,
            HashMap<String, String> params, Class<T> clazz,
            JsonCallback<T> callback) {
        // GET without app_sign; caching stays allowed.
        return requestJson(tag, context, url, params, false, true, clazz,
                callback);
    }

    /**
     * Json请求
     *
     * @param tag
     *            请求标签
     * @param context
     * @param url
     *            请求的URL地址
     * @param params
     *            请求参数
     */
    public static <T extends BaseResponse> Request<T> postJsonUnsigned(
            String tag, Context context, String url,
            HashMap<String, String> params, Class<T> clazz,
            JsonCallback<T> callback) {
        // POST through postJson with is_sign false, which postJson uses solely for setUseCache.
        return postJson(tag, context, url, params, false, clazz, callback);
    }

    /**
     * Json请求
     *
     * @param tag
     *            请求标签
     * @param context
     * @param url
     *            请求的URL地址
     * @param params
     *            请求参数
     */
    public static <T extends BaseResponse> Request<T> getJson(String tag,
            Context context, String url, HashMap<String, String> params,
            Class<T> clazz, JsonCallback<T> callback) {
        // GET with app_sign added and caching allowed.
        return requestJson(tag, context, url, params, true, true, clazz,
                callback);
    }

    /**
     * Json请求
     *
     * @param tag
     *            请求标签
     * @param context
     * @param url
     *            请求的URL地址
     * @param params
     *            请求参数
     */
    public static <T extends BaseResponse> Request<T> requestJson(String tag,
            Context context, String url, HashMap<String, String> params,
            boolean is_sign, boolean can_use_cache, Class<T> clazz,
            JsonCallback<T> callback) {
        // Swapped for the application context, so the queue and background tasks never keep the
        // caller's context.
        context = context.getApplicationContext();

        // Fired synchronously on the calling thread before any check, so onStart is seen even when
        // this method returns null.
        if (callback != null) {
            callback.onStart();
        }

        // Without a network, onError arrives later on the main thread via NoNetworkErrorTask and
        // the caller gets null instead of a request, so returned values must be null-checked.
        if (!HttpManager.isNetworkAvailable(context)) {
            if (callback != null) {
                new Handler(Looper.getMainLooper())
                        .post(new NoNetworkErrorTask(callback));
            }
            return null;
        }

        // A non-blank URL without '?' gets one so the query can follow; a URL that already has '?'
        // gets the query appended directly.
        if (!StringUtils.isBlank(url) && !url.contains("?")) {
            url = url + "?";
        }

        if (params == null)
            params = new HashMap<String, String>();

        // The signature is computed from the params before app_sign itself is inserted, and put
        // writes into the caller's own map when one was passed; a caller-supplied app_sign is kept
        // as is.
        if (is_sign && !params.containsKey("app_sign")) {
            params.put("app_sign", ViewUtils.generateAppSign(params));
        }

        final String queryStr = buildQuery(params);
        url += queryStr;
        if (ViewUtils.DEBUG) {
            MLog.d(url);
        }

        if (url.startsWith("test://") && ViewUtils.DEBUG) {
            Uri uri = Uri.parse(url);
            String name = uri.getHost();
            String page = uri.getQueryParameter("page");
            if (!TextUtils.isEmpty(page) && !page.equals("0")
                    && !page.equals("1")) {
                name += page;
            }
            // Created on the calling thread, so that thread must have a Looper; the handler is
            // bound to it.
            Handler handler = new Handler();
            ApplicationManager.getInstance()
                    .executeBackground(new CacheReadTask(context, name, clazz, callback,
                            handler));
            return null;
        }

        // User-Agent is sent on every request; Cache-Control: no-cache is added only when caching
        // is disallowed.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", getUserAgent(context));
        if (!can_use_cache) {
            headers.put("Cache-Control", "no-cache");
        }

        GsonRequest<T> request = new GsonRequest(Request.Method.GET, headers, url,
                clazz, new CacheHitListener(callback),
                new CacheErrorListener(callback),
                new CacheMissListener(callback));
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        request.setFormParams(false);
        // Mirrors can_use_cache, matching the Cache-Control header chosen above.
        request.setUseCache(can_use_cache);

        // Each request gets its own policy instance from createRetryPolicy.
        request.setRetryPolicy(createRetryPolicy());
        RequestQueueHolder.getInstance(context).getRequestQueue().add(request);
        return request;
    }

    /**
     * Json请求
     *
     * @param tag
     *            请求标签
     * @param context
     * @param url
     *            请求的URL地址
     * @param params
     *            请求参数
     */
    @Deprecated
    public static <T extends BaseResponse> Request<T> postJson(String tag,
            Context context, String url, HashMap<String, String> params,
            boolean is_sign, Class<T> clazz, JsonCallback<T> callback) {
        context = context.getApplicationContext();

        if (callback != null) {
            callback.onStart();
        }

        // Posts NoNetworkTask to the main thread and returns null, so here too the caller must
        // handle a null result.
        if (!HttpManager.isNetworkAvailable(context)) {
            if (callback != null) {
                new Handler(Looper.getMainLooper())
                        .post(new NoNetworkTask(callback));
            }
            return null;
        }

        if (params == null) {
            params = new HashMap<String, String>();
        }

        // app_sign is added whenever the map lacks it, computed from the params before insertion.
        if (!params.containsKey("app_sign")) {
            params.put("app_sign",
                    ViewUtils.generateAppSign(params));
        }

        // The '?' and query string are built only for the debug log; outside debug builds url is
        // passed to GsonRequest as given and params travel separately in the constructor.
        if (ViewUtils.DEBUG) {
            if (!StringUtils.isBlank(url)
                    && !url.contains("?")) {
                url = url + "?";
            }
            MLog.d(url + buildQuery(params));
        }

        if (url.startsWith("test://") && ViewUtils.DEBUG) {
            Uri uri = Uri.parse(url);
            String name = uri.getHost();
            String page = uri.getQueryParameter("page");
            if (!TextUtils.isEmpty(page) && !page.equals("0")
                    && !page.equals("1")) {
                name += page;
            }
            Handler handler = new Handler();
            ApplicationManager.getInstance()
                    .executeBackground(new JsonRequestTask(context, name, clazz, callback,
                            handler));
            return null;
        }

        // POST requests here always send no-cache.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", getUserAgent(context));
        headers.put("Cache-Control", "no-cache");

        // params go to the GsonRequest constructor instead of the URL.
        GsonRequest<T> request = new GsonRequest(Request.Method.POST, headers, url,
                clazz, params, new JsonSuccessListener(callback),
                new JsonErrorListener(callback),
                new JsonResultListener(callback));
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        request.setFormParams(false);
        // is_sign drives the response cache here, so getJson-style signed posts cache and
        // postJsonUnsigned does not.
        request.setUseCache(is_sign);
        request.setRetryPolicy(createRetryPolicy());
        RequestQueueHolder.getInstance(context).getRequestQueue().add(request);
        return request;
    }

    /**
     * Returns a new TimeoutPolicy per call; DefaultRetryPolicy keeps per-request retry state, so
     * instances are not shared between requests.
     */
    public static RetryPolicy createRetryPolicy() {
        return new TimeoutPolicy();
    }

    /**
     * Json请求
     *
     * @param context
     * @param requestType
     * @param url
     *            请求的URL地址
     * @param params
     *            请求参数
     */
    public static <T extends BaseResponse> Request<T> request(String tag,
            Context context, int requestType, String url, HashMap<String, String> params,
            boolean canUseCache, Class<T> clazz, JsonCallback<T> callback) {
        context = context.getApplicationContext();

        if (callback != null) {
            callback.onStart();
        }

        if (!HttpManager.isNetworkAvailable(context)) {
            if (callback != null) {
                new Handler(Looper.getMainLooper())
                        .post(new NoNetworkFailTask(callback));
            }
            return null;
        }
		// Holds only what goes into the URL; for POST and PUT the caller's params stay out of it
		// and are passed only to the GsonRequest constructor.
		HashMap<String, String> queryParamsMap = new HashMap<String, String>();
        
		if (params == null) {
			params = new HashMap<String, String>();
		}
		
		int requestTypeForVolley = Request.Method.GET;
		// 只有GET请求才允许使用缓存
		boolean openCache = false;

		// requestType codes: 0 GET, 1 POST, 2 PUT, 3 DELETE.
		switch (requestType) {
		case 1: {
			requestTypeForVolley = Request.Method.POST;
			break;
		}
		case 2: {
			requestTypeForVolley = Request.Method.PUT;
			break;
		}
		case 3: {
			requestTypeForVolley = Request.Method.DELETE;
			// DELETE carries params in the query string as well as in the constructor.
			queryParamsMap.putAll(params);
			break;
		}
		case 0: {
			requestTypeForVolley = Request.Method.GET;
			// Only GET honours canUseCache; every other method keeps openCache false and sends
			// no-cache.
			openCache = canUseCache;
			queryParamsMap.putAll(params);
            break;
		}
		default:
			// Thrown after onStart has run and the network check passed, so a bad requestType
			// leaves the callback started with no onError.
			throw new RuntimeException("Http Method Error! ");
		}

        // Receives queryParamsMap, not params, so whatever it adds ends up in the URL query for
        // every method.
        HttpManager.addCommonParams(context, queryParamsMap);
		// Appends '&' when the URL does not already end with '?' or '&', so new pairs do not
		// run into the last value. For example, "a?x=1&y=2" becomes "a?x=1&y=2&".
		if (!StringUtils.isBlank(url)) {
			if (!url.contains("?")) {
				url = url + "?";
			} else if (!url.endsWith("?") && !url.endsWith("&")) {
				url = url + "&";
			}
		}
		
		final String queryStr = buildQuery(queryParamsMap);
        url = url + queryStr;
		logRequestUrl(requestType, url);
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", getUserAgent(context));
		if (!openCache) {
			headers.put("Cache-Control", "no-cache");
		}

		// params go to the constructor for every method, including GET and DELETE whose params are
		// already in the URL.
		GsonRequest<T> request = new GsonRequest(requestTypeForVolley, headers, url, clazz, params,
				new RetrySuccessListener(callback), new RetryErrorListener(callback),
				new RetryResultListener(callback));
		if (!TextUtils.isEmpty(tag)) {
			request.setTag(tag);
		}
		// Form params are on here, whereas requestJson and postJson turn them off.
		request.setFormParams(true);
		request.setUseCache(openCache);

		request.setRetryPolicy(createRetryPolicy());
		RequestQueueHolder.getInstance(context).getRequestQueue().add(request);
		return request;
	}

    /**
     * Json请求
     *
     * @param requestType
     * @param url
     *            请求的URL地址
     * @param params
     *            请求参数
     */
    public static <T extends BaseResponse> Request<T> requestWithBody(String tag, Context context, int requestType,
			String url, HashMap<String, String> params, String bodyJson, boolean canUseCache, Class<T> clazz,
			JsonCallback<T> callback) {
        context = context.getApplicationContext();

		if (callback != null) {
			callback.onStart();
		}

		if (!HttpManager.isNetworkAvailable(context)) {
			if (callback != null) {
                new Handler(Looper.getMainLooper())
                        .post(new NoNetworkErrorTask(callback));
            }
			return null;
		}

		int requestTypeForVolley = Request.Method.GET;
		// 只有GET请求才允许使用缓存
		boolean openCache = false;
		
		if (params == null) {
			params = new HashMap<String, String>();
		}

		// Same requestType codes and GET-only caching as request, but no case moves params, since
		// all of them go to the query string below.
		switch (requestType) {
		case 1: {
			requestTypeForVolley = Request.Method.POST;
			break;
		}
		case 2: {
			requestTypeForVolley = Request.Method.PUT;
			break;
		}
		case 3: {
			requestTypeForVolley = Request.Method.DELETE;
			break;
		}
		case 0: {
			requestTypeForVolley = Request.Method.GET;
			openCache = canUseCache;
			break;
		}
		default:
			throw new RuntimeException("Http Method Error! ");
		}

        // The caller's params map itself is passed to addCommonParams, unlike request which uses a
        // separate query map.
        HttpManager.addCommonParams(context, params);
		if (!StringUtils.isBlank(url)) {
			if (!url.contains("?")) {
				url = url + "?";
			} else if (!url.endsWith("?") && !url.endsWith("&")) {
				url = url + "&";
			}
		}
		// Every param, for every method, ends up in the URL query; the body carries only bodyJson.
		final String queryStr = buildQuery(params);
        url = url + queryStr;
		logRequestUrl(requestType, url);
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", getUserAgent(context));
		if (!openCache) {
			headers.put("Cache-Control", "no-cache");
		}

		// Takes the body as the JSON string bodyJson, with no params map.
		GsonPostRequest<T> request = new GsonPostRequest(requestTypeForVolley, headers,
				url, clazz, bodyJson,
				                    new PostSuccessListener(callback),
									new PostErrorListener(callback),
									new PostResultListener(callback));
		if (!TextUtils.isEmpty(tag)) {
			request.setTag(tag);
		}
		request.setUseCache(openCache);

		request.setRetryPolicy(createRetryPolicy());
		RequestQueueHolder.getInstance(context).getRequestQueue().add(request);
		return request;
	}

	/**
	 * Logs nothing for codes outside 0–3; both callers reject those in their own switch before
	 * reaching here.
	 */
	private static void logRequestUrl(int requestType, String url) {
		switch (requestType) {
		case 1: {
			MLog.i("API POST request_url：" + url);
			break;
		}
		case 2: {
			MLog.i("API PUT request_url：" + url);
			break;
		}
		case 3: {
			MLog.i("API DEL request_url：" + url);
			break;
		}
		case 0: {
			MLog.i("API GET request_url：" + url);
			break;
		}
		}
	}

    /**
     * 取消指定标签的网络请求
     *
     * @param tag
     * @param context
     */
    public static void cancelRequest(String tag, Context context) {
        // Null or empty tags are ignored; only requests that were given a non-empty tag can be
        // cancelled this way, since untagged ones never get setTag.
        if (!TextUtils.isEmpty(tag)) {
            RequestQueueHolder.getInstance(context).getRequestQueue()
                    .cancelAll(tag);
        }
    }

    /**
     * 将请求参数拼接
     */
    public static String buildQuery(HashMap<String, String> params) {
        // Each pair becomes key=value&, with only the value URL-encoded as UTF-8 (spaces become
        // '+'); {a="x y"} gives "a=x+y&", and an empty map gives "".
        Iterator<String> iterator = params.keySet().iterator();
        StringBuffer sb = new StringBuffer();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                sb.append(key).append("=")
                        .append(URLEncoder.encode(params.get(key), "UTF-8"))
                        .append("&");
            }
        } catch (UnsupportedEncodingException e) {
            // If the encoding were rejected, the pairs appended so far are returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 获取请求的UA
     */
    public static String getUserAgent(Context context) {
        // Built once and cached: the stored preference User-Agent, or "" if reading it throws,
        // plus HttpManager's suffix for ApplicationManager.appContext; the context argument is
        // used only for the preference lookup.
        if (TextUtils.isEmpty(userAgent)) {
            String ori_ua = "";
            try {
                ori_ua = CalendarPreferences.getInstance(context).getUserAgent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            userAgent = ori_ua + HttpManager.getUserAgentSuffix(
                    ApplicationManager.appContext, false, true);
        }
        return userAgent;
    }

    /**
     * 读取assets中的json文件（调试用的test://地址）
     */
    static String readAssetJson(Context context, String name)
            throws IOException {
        // Opens <name>.json from the app's assets; if it cannot be opened the IOException
        // propagates, and JsonRequestTask and StringRequestTask catch it and post their exception
        // tasks.
        return MLog.convertStreamToString(context.getAssets().open(
                name + ".json"));
    }

    private static <T extends BaseResponse> boolean isSessionExpired(
            T baseResponse) {
        // True only for a non-null response whose status equals 1004.
        return baseResponse != null
                && baseResponse.status == 1004;
    }

    /**
     * String GET with no connectivity check, no onStart and no return value, so it can be
     * cancelled only by tag.
     */
    public static void requestString(String tag, Context context,
            String url, HashMap<String, String> params,
            final StringCallback callback) {

        context = context.getApplicationContext();

        if (!StringUtils.isBlank(url) && !url.contains("?")) {
            url = url + "?";
        }

        if (params == null)
            params = new HashMap<String, String>();

        // Always signed, by the same rule as requestJson: computed before insertion, skipped if
        // the caller supplied app_sign.
        if (!params.containsKey("app_sign")) {
            params.put("app_sign",
                    ViewUtils.generateAppSign(params));
        }

        final String queryStr = buildQuery(params);
        url += queryStr;
        if (ViewUtils.DEBUG) {
            MLog.d(url);
        }

        if (url.startsWith("test://") && ViewUtils.DEBUG) {
            Uri uri = Uri.parse(url);
            String name = uri.getHost();
            String page = uri.getQueryParameter("page");
            if (!TextUtils.isEmpty(page) && !page.equals("0")
                    && !page.equals("1")) {
                name += page;
            }
            Handler handler = new Handler();
            ApplicationManager.getInstance()
                    .executeBackground(new StringRequestTask(context, name, callback, handler));
            return;
        }

        HashMap<String, String> headers = new HashMap<String, String>();
        // Only User-Agent is sent; no Cache-Control header is set.
        headers.put("User-Agent", NetRequest.getUserAgent(context));

        StringRequest request = new StringRequest(Request.Method.GET, headers, url, null,
                new StringSuccessListener(callback), new StringErrorListener(callback), new StringPostSuccessListener(callback));
        if (!TextUtils.isEmpty(tag))
            request.setTag(tag);
        request.setRetryPolicy(createRetryPolicy());
        RequestQueueHolder.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Default hooks are all no-ops, so subclasses override only what they need; success listeners
     * call checkSession while result listeners call onSuccess.
     */
    public abstract static class JsonCallback<T extends BaseResponse> {
        public void onStart() {}

        /**
         * Receives the parsed response from the success listeners and from JsonSuccessTask, and
         * evaluates isSessionExpired on it.
         */
        public void checkSession(T t) {
            isSessionExpired(t);
        }

        public void onSuccess(T t) {}

        public void onError(VolleyError error) {}
    }

    /**
     * In the debug asset path onSuccess runs on the background thread and onPostSuccess afterwards
     * on the handler's thread; all three methods must be implemented.
     */
    public abstract static class StringCallback {
        public abstract void onSuccess(String s);

        public abstract void onPostSuccess(String s);

        public abstract void onError(VolleyError volleyError);
    }


}
