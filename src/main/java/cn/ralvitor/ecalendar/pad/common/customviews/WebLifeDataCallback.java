/*
 * Ad loader callback that stores the loaded AdItem on the ETWebView and then calls pushAdData
 * right away; the url and content arguments are not used.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoaderManager;

class WebLifeDataCallback implements AdLoaderManager.AdLoadCallback {
    final ETWebView webView;

    WebLifeDataCallback(ETWebView webView) {
        this.webView = webView;
    }

    @Override public void onResult(String url, String content, AdItem item) {
        webView.adInfo = item;
        webView.pushAdData();
    }
}
