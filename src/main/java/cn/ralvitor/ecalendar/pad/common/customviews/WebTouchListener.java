/*
 * Touch listener for an ETWebView that sets isTouched on each ACTION_DOWN. It then defers to the
 * view's touchListener when one is set, and otherwise returns false so the event is not consumed.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.view.MotionEvent;
import android.view.View;

class WebTouchListener implements View.OnTouchListener {
    final ETWebView webView;

    WebTouchListener(ETWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            webView.isTouched = true;
        }
        if (webView.touchListener != null) {
            return webView.touchListener.onTouch(v, event);
        }
        return false;
    }
}
