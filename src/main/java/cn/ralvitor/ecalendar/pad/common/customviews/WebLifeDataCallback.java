package cn.ralvitor.ecalendar.pad.common.customviews;

import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;

class WebLifeDataCallback implements AdLoader.AdLoadCallback {
    final ETWebView webView;

    WebLifeDataCallback(ETWebView webView) {
        this.webView = webView;
    }

    @Override public void onAdLoaded(String url, String content, AdItem item) {
        webView.adInfo = item;
        webView.pushAdData();
    }
}
