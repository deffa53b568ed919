/*
 * Builds a query string one pair at a time: count tells append whether a leading ampersand is
 * needed, values are URL-encoded as UTF-8, and names are appended as given.
 */
package cn.ralvitor.ecalendar.pad.manager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlParamBuilder {
    private StringBuffer buffer = new StringBuffer();
    int count = 0;

    public void append(String name, String value) {
        if (count != 0) {
            buffer.append("&");
        }
        try {
            buffer.append(name + "=" + URLEncoder.encode(value, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        count++;
    }

    public String build() {
        return buffer.toString();
    }

}
