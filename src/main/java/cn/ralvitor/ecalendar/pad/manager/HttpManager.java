/*
 * A private execute method does the work of every plain request: it opens the connection, applies
 * the timeouts and headers, writes an optional body and reads the reply. The public get, post,
 * JSON, delete and keyed methods differ only in the HTTP method, in whether the parameters go in
 * the query or the body, and in content type. Static helpers build the common parameter set and
 * sign it, read network state and version info, and wrap two API calls that parse JSON into beans.
 * Uploads assemble a multipart body by hand around one file. Failures are logged or swallowed and
 * come back as "", -1 or null instead of being thrown.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AlmanacFortune;
import cn.ralvitor.ecalendar.pad.bean.DestinedAdBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.almanac.PersonInfo;
import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The app's HTTP client: form, JSON and multipart requests over HttpURLConnection, plus the
 * common and signed parameters that every API request carries. Requests return the response
 * body, or "" when the request fails.
 */
public class HttpManager {

    /**
     * Milliseconds, used as both the connect and the read timeout; uploads wait four times as long
     * (60 s) for the reply.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Used both in the multipart Content-Type header and between the parts, so the two always
     * match.
     */
    private static final String BOUNDARY = "----CalendarFormBoundary";
    private static HttpManager instance;

    /**
     * Synchronized so that racing first calls still create only one instance.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }


    /** Ads are shown only to users who are not members. */
    public static boolean isAdEnabled(Context context) {
        // The context is not used; the answer comes from ViewUtils alone.
        return ViewUtils.isAdEnabled();
    }

    // ---- network state ----

    private static NetworkInfo activeNetwork(Context context) {
        // Goes through the application context; null when the service is missing or no network is
        // active.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only when the active network is actually connected, not merely connecting.
        return info != null && info.isConnected();
    }


    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Mobile data and other network types give false even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }


    // ---- common parameters ----

    private static int versionCode(Context context) {
        // 0 when the package info cannot be read, so local_svc_version is then sent as "0".
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing version name becomes "", so the user agent never contains "null".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Adds app key, platform, time, account and device parameters the request lacks. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void addCommonParams(Context context, Map params) {
        // Values the caller has already set win, because putAbsent never overwrites. Null
        // preference values are skipped, which also keeps Hashtable callers from throwing.
        SyncPrefs prefs = SyncPrefs.getInstance(context);
        putAbsent(params, "app_key", "YOUR_APP_KEY");
        putAbsent(params, "up", "ANDROID");
        // The current time in milliseconds, taken fresh on each call.
        putAbsent(params, "app_ts", String.valueOf(System.currentTimeMillis()));
        putAbsent(params, "uid", prefs.getUserId());
        putAbsent(params, "acctk", prefs.getAccessToken());
        putAbsent(params, "device", prefs.getDeviceId());
        putAbsent(params, "local_svc_version", String.valueOf(versionCode(context)));
        putAbsent(params, "os_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void putAbsent(Map params, String key, String value) {
        if (!params.containsKey(key) && value != null) {
            params.put(key, value);
        }
    }


    /** Adds the common parameters, then app_sign computed over all of them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void signParams(Context context, Map params) {
        // The order matters: the common parameters go in first and any old app_sign is removed, so
        // the signature is computed over the final set and never over a stale signature.
        addCommonParams(context, params);
        params.remove("app_sign");
        params.put("app_sign", ViewUtils.generateAppSign(params));
    }


    /** A fresh id that tags one request. */
    public static String getRequestKey() {
        // A random UUID, different on every call; request() sends it as a header.
        return UUID.randomUUID().toString();
    }

    /** What the app adds to a user agent: its name and version, and where the page runs. */
    public static String getUserAgentSuffix(Context context, boolean inWebViewActivity) {
        // For a version name v inside the web view activity this gives " ECalendar/v
        // ECalendarWebView"; the leading space lets it be appended to an existing agent string.
        return " ECalendar/" + versionName(context) + (inWebViewActivity ? " ECalendarWebView" : "");
    }

    public static String getUserAgentSuffix(Context context, boolean inWebViewActivity, boolean fromApi) {
        // The API marker comes after the web view marker when both apply.
        return getUserAgentSuffix(context, inWebViewActivity) + (fromApi ? " ECalendarApi" : "");
    }

    // ---- requests ----

    @SuppressWarnings("rawtypes")
    static String encode(Map params) {
        // Pairs follow the map's iteration order and entries with null values are dropped. Only
        // values are URL-encoded; keys go in as they are. A null map gives "", and {a="1 2",
        // b=null} gives "a=1+2".
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    private static String withQuery(String url, String query) {
        if (query == null || query.isEmpty()) {
            return url;
        }
        // Joins with "?" when the URL has no query and with "&" when it has one. It adds nothing
        // when the URL already ends in "?" or "&": "u?x=1" plus "y=2" gives "u?x=1&y=2", and "u?"
        // gives "u?y=2".
        return url + (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + query;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // The stream is closed here, so callers must not reuse it.
        in.close();
        return out.toString("UTF-8");
    }

    /** Runs one request; body may be null. Returns the response text, "" on any failure. */
    @SuppressWarnings("rawtypes")
    private String execute(String method, String url, Map headers, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Object o : headers.entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    conn.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            // Content-Type is set only together with a body, so GET and DELETE send neither.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // A status of 400 or above reads the error stream, so the caller gets the server's
            // error body instead of an exception. A null error stream fails in read and ends in
            // "".
            return read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
        } catch (Exception e) {
            ViewUtils.logError("http " + method + " " + url + ": " + e);
            return "";
        } finally {
            // Runs on success and on failure, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    /** GET with the parameters in the query. */
    @SuppressWarnings("rawtypes")
    public String get(String url, Map params) {
        // With null params, encode gives "" and the URL is used as it is.
        return execute("GET", withQuery(url, encode(params)), null, null, null);
    }

    public String doGet(String url) { return get(url, null); }

    public String doGet(String url, UrlParamBuilder builder) {
        // The builder must not be null; its output is joined as the query, just as encoded
        // parameters are.
        return execute("GET", withQuery(url, builder.build()), null, null, null);
    }

    /** POST of the parameters as a form. */
    @SuppressWarnings("rawtypes")
    public String post(String url, Map params) {
        // The parameters are encoded the same way as a query and sent as the UTF-8 body.
        return execute("POST", url, null, "application/x-www-form-urlencoded; charset=UTF-8", utf8(encode(params)));
    }


    /** A form POST tagged with a request key. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public String request(String url, Map params, String key) {
        java.util.HashMap headers = new java.util.HashMap();
        // Usually carries a value from getRequestKey so that one request can be identified.
        headers.put("X-Request-Key", key);
        return execute("POST", url, headers, "application/x-www-form-urlencoded; charset=UTF-8", utf8(encode(params)));
    }

    /** POST of a JSON body, with the parameters in the query. */
    @SuppressWarnings("rawtypes")
    public String doPost(String url, Map params, String json) {
        // The parameters go in the query, while the JSON string is the whole body.
        return execute("POST", withQuery(url, encode(params)), null, "application/json; charset=UTF-8", utf8(json));
    }

    /** POST of a JSON body with extra headers. */
    @SuppressWarnings("rawtypes")
    public String postJson(String url, Map headers, String json) {
        return execute("POST", url, headers, "application/json; charset=UTF-8", utf8(json));
    }

    @SuppressWarnings("rawtypes")
    public String delete(String url, Map params) {
        // Sends no body; any parameters ride in the query.
        return execute("DELETE", withQuery(url, encode(params)), null, null, null);
    }

    /** GET that only reports the HTTP status (-1 when it fails). */
    public int sendRequest(String url) {
        HttpURLConnection conn = null;
        try {
            // The method stays at the default GET, and the response body is never read.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            return conn.getResponseCode();
        } catch (Exception e) {
            // Any failure, including a malformed URL or a timeout, gives -1 instead of a status.
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    public int sendRequest(String url, UrlParamBuilder builder) {
        return sendRequest(withQuery(url, builder.build()));
    }

    @SuppressWarnings("rawtypes")
    public int sendRequest(String url, Map params) {
        return sendRequest(withQuery(url, encode(params)));
    }

    /** The destined-people card of the fortune page; null when the request or its data fails. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static DestinedAdBean requestDestined(Context context) {
        // A Hashtable rejects null values; addCommonParams skips them, so missing account data
        // does not throw.
        Hashtable params = new Hashtable();
        addCommonParams(context, params);
        String result = getInstance().post(ApiConfig.destinedAdUrl, params);
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            // Only status 1000 with a data object counts as success. A failed post returns "",
            // which the JSONObject constructor rejects, so it also ends in null.
            if (json.optInt("status") != 1000 || data == null) {
                return null;
            }
            return new Gson().fromJson(data.toString(), DestinedAdBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The fortune of the person stored for the almanac, from the service AlmanacDataLoader asks
     * (AlmanacDataLoader.fortuneUrl; the tree names no trend endpoint). Its answer holds the trends
     * of every kind, which the page picks by tab; null when nothing parses.
     */
    public static AlmanacFortune requestFortuneTrend(Context context, int focusIndex) {
        PersonInfo person = new PersonInfo();
        // The person is read from the JSON stored in preferences on each call.
        person.fromJson(CalendarPreferences.getInstance(context).getHuangLiFeedInfoNew());
        Hashtable<String, String> params = new Hashtable<>();
        params.put("name", person.name);
        params.put("gender", "" + person.sex);
        int[] ymd = ViewUtils.parseDate(person.birthDate);
        // With normalFlag 1, or a date parseDate cannot read, the stored birthDate is sent
        // unchanged. Otherwise the date is treated as lunar, never a leap month, and converted:
        // the solar parts 1990, 5, 7 become "19900507".
        if (person.normalFlag == 1 || ymd == null) {
            params.put("birthDate", person.birthDate);
        } else {
            long[] solar = new CnNongLiManager().nongliToGongli(ymd[0], ymd[1], ymd[2], false);
            params.put("birthDate", solar[0] + ViewUtils.formatTwoDigits((int) solar[1]) + ViewUtils.formatTwoDigits((int) solar[2]));
        }
        // An unknown birth time (null, empty or "-1") is sent as "0000".
        boolean noTime = person.birthTime == null || person.birthTime.isEmpty() || "-1".equals(person.birthTime);
        params.put("birthTime", noTime ? "0000" : person.birthTime);
        return new AlmanacDataLoader(context).requestFortune(params);
    }

    // ---- uploads ----

    /** Multipart POST of form fields and one file, reporting the bytes sent. */
    @SuppressWarnings("rawtypes")
    private String upload(String url, Map fields, String filePath,
                          ProgressMultipartEntity.ProgressListener listener) {
        // Every part but the file is built in memory first, so the exact body length is known
        // before connecting.
        HttpURLConnection conn = null;
        try {
            File file = new File(filePath);
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            if (fields != null) {
                for (Object o : fields.entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    head.write(utf8("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n"));
                }
            }
            head.write(utf8("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"));
            byte[] tail = utf8("\r\n--" + BOUNDARY + "--\r\n");
            // head.size() and tail.length are exact byte counts because both are already encoded
            // to UTF-8. file.length() is read before sending, so the file must not change during
            // the upload or the fixed length will not match the bytes sent.
            long total = head.size() + file.length() + tail.length;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT * 4);
            conn.setDoOutput(true);
            // Fixed-length streaming sends the body without buffering it all in memory and fixes
            // the Content-Length in advance.
            conn.setFixedLengthStreamingMode((int) total);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // All bytes, including the head and the tail, go through this stream, so progress runs
            // up to total.
            OutputStream out = new ProgressMultipartEntity.ProgressOutputStream(conn.getOutputStream(), total, listener);
            head.writeTo(out);
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The closing boundary ends the multipart body; without it the server would not see
            // the file part as complete.
            out.write(tail);
            out.close();
            int code = conn.getResponseCode();
            return read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
        } catch (Exception e) {
            ViewUtils.logError("upload " + url + ": " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Uploads a file to the app's file service with the signed common parameters. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public String uploadSimple(String filePath, ProgressMultipartEntity.ProgressListener listener) {
        java.util.HashMap fields = new java.util.HashMap();
        // The signed common parameters, app_sign included, are sent as ordinary form fields ahead
        // of the file.
        signParams(ApplicationManager.appContext, fields);
        return upload(cn.ralvitor.ecalendar.pad.common.config.AppConfig.fileUploadUrl, fields, filePath, listener);
    }

    /** Uploads a file to the storage service's bucket path with its policy and signature. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public String uploadWithSignature(String bucketPath, String policy, String signature, String filePath,
                                      ProgressMultipartEntity.ProgressListener listener) {
        java.util.HashMap fields = new java.util.HashMap();
        // Only the policy and the signature are sent as fields here; no common parameters are
        // added, and the URL is the storage base joined with bucketPath.
        fields.put("policy", policy);
        fields.put("signature", signature);
        return upload(cn.ralvitor.ecalendar.pad.common.config.AppConfig.upyunUrl + bucketPath, fields, filePath,
                listener);
    }
}
