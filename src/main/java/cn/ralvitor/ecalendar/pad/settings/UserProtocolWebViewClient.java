package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the no-data view when the agreement page fails to load; tapping it reloads. */
class UserProtocolWebViewClient extends WebViewClient {
    final UserProtocolActivity activity;

    UserProtocolWebViewClient(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}
