/*
 * Broadcast receiver that acts on login and payment broadcasts, but only while the ETWebView's
 * needReceive flag is set. A login success refreshes the user agent and reloads the current page.
 * A pay success or cancel calls the page's zhwnlPayResult with the escaped merchant and app ids
 * and a status of '1' or '0'.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class WebPayResultReceiver extends BroadcastReceiver {
    final ETWebView webView;

    WebPayResultReceiver(ETWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (webView.needReceive == false) return;
        String action = intent.getAction();

        if (action.equals("zhwnl_login_succ")) {
            webView.refreshUserAgent();
            String currentUrl = webView.getUrl();
            // A null, empty or about:blank URL is not reloaded, since there is no real page to
            // refresh.
            if (!TextUtils.isEmpty(currentUrl) && !TextUtils.equals("about:blank", currentUrl)) {
                webView.loadUrl(currentUrl);
            }
        } else if (action.equals("zhwnl_pay_succ")) {
            String mch_id = intent.getStringExtra("mch_id");
            String appid = intent.getStringExtra("appid");
            StringBuffer payReUrl = new StringBuffer("javascript:zhwnlPayResult('" + ETWebView.escapeJs(mch_id)
                    + "','" + ETWebView.escapeJs(appid) + "','1'" + ")");
            webView.loadUrl(payReUrl.toString());
        } else if (action.equals("zhwnl_pay_cancel")) {
            String mch_id = intent.getStringExtra("mch_id");
            String appid = intent.getStringExtra("appid");
            StringBuffer payReUrl = new StringBuffer("javascript:zhwnlPayResult('" + ETWebView.escapeJs(mch_id)
                    + "','" + ETWebView.escapeJs(appid) + "','0'" + ")");
            webView.loadUrl(payReUrl.toString());
        }
    }

}
