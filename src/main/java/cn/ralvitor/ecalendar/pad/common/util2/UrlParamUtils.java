package cn.ralvitor.ecalendar.pad.common.util2;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/** Query parameters added to a URL, a key once for each of its values. */
public class UrlParamUtils {
    public static String appendParams(String url, Map<String, List<Object>> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
                if (entry.getValue() == null) continue;
                for (Object value : entry.getValue()) {
                    builder.appendQueryParameter(entry.getKey(), String.valueOf(value));
                }
            }
        }
        return builder.build().toString();
    }

    /** The host of a URL, "" when it has none. */
    public static String getHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
