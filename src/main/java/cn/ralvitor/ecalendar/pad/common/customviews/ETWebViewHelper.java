package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The "etouch_client" object that ETWebView gives its pages: a page hands over what to share and
 * the theme it wants, and reads back the report URL of the ad it shows.
 */
public class ETWebViewHelper {
    final Context context;
    final Callback callback;
    private String adReportUrl = "";

    public ETWebViewHelper(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setWeiLiClientAdReportURL(String url) {
        adReportUrl = url;
    }

    @JavascriptInterface
    public String getWeiLiClientAdReportURL() {
        return adReportUrl;
    }

    @JavascriptInterface
    public void onShareInfo(String title, String url, String imageUrl, String content) {
        callback.onShareInfo(title, url, imageUrl, content);
    }

    @JavascriptInterface
    public void onThemeChange(int theme) {
        callback.onThemeChange(theme);
    }

    public interface Callback {
        void onShareInfo(String title, String url, String imageUrl, String content);

        void onThemeChange(int theme);
    }
}
