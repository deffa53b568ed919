/*
 * Runnable that downloads the toolkit script once the cached expiry time has passed. It stores the
 * script with a new expiry one day ahead and hands it to the web view as a javascript: URL in
 * jsCode.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

class WebInjectScriptLoader implements Runnable {
    final ETWebView webView;

    WebInjectScriptLoader(ETWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        CalendarPreferences settings = CalendarPreferences.getInstance(webView.getContext());
        // refresh the cached script at most once a day
        if (System.currentTimeMillis() >= settings.getADJsTime()) {
            String str = HttpManager.getInstance().doGet(ApiConfig.toolkitJsUrl);
            // An empty or failed response keeps the old expiry, so the next run tries again.
            if (!TextUtils.isEmpty(str)) {
                settings.setADJs(System.currentTimeMillis() + 24 * 3600 * 1000, str);
                webView.jsCode = "javascript:" + str;
            }
        }
    }
}
