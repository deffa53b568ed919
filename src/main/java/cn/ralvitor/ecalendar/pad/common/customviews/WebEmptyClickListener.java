/*
 * Click listener holding an ETWebView; its onClick body is empty, so a click triggers nothing.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.view.View;

class WebEmptyClickListener implements View.OnClickListener {
    final ETWebView webView;

    WebEmptyClickListener(ETWebView webView) {
        this.webView = webView;
    }

    @Override public void onClick(View v) {
    }
}
