/*
 * Sends download timing and APK size to the hosting WebViewActivity's tracking. The one-argument a
 * records the time of the call and, when the url is the activity's base url, the web view cannot
 * go back and the preferences mode is not 0, calls webViewListener. Method b reports seconds since
 * that time plus the file size with flag "1", and the three-argument a reports flag "0". Both
 * reports are sent only when loadingTrackType is 1 or 3.
 */
package cn.ralvitor.ecalendar.pad;

import android.text.TextUtils;

import java.io.File;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.b_2;
import jallalor.mobi.market.download.c_2;

class DownloadStatsListener implements DownloadMarketService.e_2 {
    final WebViewActivity activity;
    private long lastStartTime;

    DownloadStatsListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String url) {
        lastStartTime = System.currentTimeMillis();
        if (TextUtils.equals(url, activity.currentBaseUrl) && activity.webView != null
                && !activity.webView.canGoBack() && activity.preferences.getMode() != 0) {
            activity.webViewListener();
        }
    }

    @Override
    public void b(String url, String savePath, String appPkg) {
        if (activity.loadingTrackType == 1 || activity.loadingTrackType == 3) {
            int dt = 0;
            if (lastStartTime > 0) {
                // Whole seconds since the last one-argument a call: 2500 ms gives 2, and anything
                // under 1000 ms gives 0, which is sent as an empty string.
                dt = (int) ((System.currentTimeMillis() - lastStartTime) / 1000);
            }
            long apkSize = 0;
            try {
                b_2 data = c_2.b(url);
                String path = data.w;
                if (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".apk")
                        && (TextUtils.isEmpty(data.q) || (data.p && ViewUtils.verifyFile(path, data.q)))) {
                    File file = new File(path);
                    // Size in whole KB by integer division, e.g. 1536000 bytes gives 1500; a
                    // missing file has length 0, so the size is sent as an empty string.
                    apkSize = file.length() / 1024L;
                }
            } catch (Exception e) {
                // Any failure while reading the record leaves apkSize at 0, and the event is still
                // sent.
                e.printStackTrace();
            }
            activity.sendTrackEvent("", "", dt > 0 ? dt + "" : "", apkSize > 0 ? apkSize + "" : "", "1", "");
        }
    }

    @Override
    public void a(String url, String path, String apkPkg) {
        if (activity.loadingTrackType == 1 || activity.loadingTrackType == 3) {
            activity.sendTrackEvent("", "", "", "", "0", "");
        }
    }
}
