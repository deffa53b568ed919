/* Stand-in for the one-key login SDK's string helper (ShanYan utils, not served). */
package com.chuanglan.shanyan_sdk.utils;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** The result text handed to the SDK's listeners: code, message and detail as JSON. */
    public static String buildResult(int code, String message, String detail) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        result.put("detail", detail);
        return new JSONObject(result).toString();
    }

    /** A report field: never null, on one line. */
    public static String sanitize(String text) {
        return text == null ? "" : text.replaceAll("[\\r\\n\\t]+", " ");
    }
}
