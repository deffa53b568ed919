package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * Links in an old note open in the app's web screen (or its own deep link) instead of inside the
 * note's page.
 */
class NoteWebViewClient extends WebViewClient {
    final NotebookOldDataView view;

    NoteWebViewClient(NotebookOldDataView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!ViewUtils.handleUrl(view.activity.getApplicationContext(), url)) {
            Intent intent = new Intent(view.activity, WebViewActivity.class);
            intent.putExtra("webUrl", url);
            view.activity.startActivity(intent);
        }
        return true;
    }
}
