package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The post's web page: ETWebView handles its links; when the first page has loaded the details
 * screen drops its loading view.
 */
class DetailsWebViewClient extends WebViewClient {
    final LifeDetailsActivity activity;

    DetailsWebViewClient(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.firstLoad) {
            activity.firstLoad = false;
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
