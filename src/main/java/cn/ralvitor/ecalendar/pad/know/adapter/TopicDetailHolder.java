/*
 * Builds a header view that holds a web view and an empty-text label, shows a URL in it, and
 * manages the web view's pause, resume and teardown. After each page load, TopicWebViewClient
 * sends message 100 to handler, and handlerMessage then injects heightScript. The script reports
 * the page height as a webh: link, which the client reads to resize the web view. collapsedHeight
 * and lastHeight are shared with that client for this sizing.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;


public class TopicDetailHolder implements View.OnClickListener, MessageHandlerCallback {

    /**
     * Must equal the literal 100 that TopicWebViewClient sends and removes.
     */
    private final int loadMessage = 100;
    /**
     * 200 dp in pixels, set in initWebView.
     */
    int collapsedHeight;

    /**
     * A value of -1 means no height below collapsedHeight has been seen since the last tall
     * reading.
     */
    int lastHeight = -1;

    Activity activity;
    private View headView;

    private TextView emptyText;
    ETWebView webView;

    /**
     * Receives message 100 and calls handlerMessage on this holder.
     */
    WeakHandler handler = new WeakHandler(this);

    private String currentUrl;

    /**
     * Set by pauseWebView, and resumeWebView does nothing until a pause has happened.
     */
    private boolean paused = false;

    // Reports the page height back as a "webh:<height>" link click
    private String heightScript = "javascript:var a=document.createElement('a');a.href='webh:'+document.body.scrollHeight;setTimeout(function() {var e = document.createEvent('MouseEvents');e.initEvent('click', true, true);a.dispatchEvent(e);}, 100);";

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case loadMessage:
                if (webView != null) {
                    // Skipped once destroyWebView has set the web view to null.
                    webView.loadUrl(heightScript);
                }
                break;
            default:
                break;
        }
    }

    public TopicDetailHolder(Activity activity) {
        this.activity = activity;
        headView = LayoutInflater.from(activity).inflate(R.layout.view_know_topic_detail_web_head, null);
        initWebView();
    }

    private void initWebView() {
        try {
            collapsedHeight = ViewUtils.dip2px(activity, 200.0F);
            webView = (ETWebView) headView.findViewById(R.id.webView);
            webView.setIsNeedReceive(true);
            webView.setHostActivity(activity, true);
            emptyText = (TextView) headView.findViewById(R.id.text_no_details);
            webView.setWebViewClient(new TopicWebViewClient(this));
            webView.setWebChromeClient(new TopicWebChromeClient(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyWebView() {
        try {
            if (webView != null) {
                // The web view is detached from its parent before it is stopped and destroyed, and
                // the cast assumes the layout gives it a RelativeLayout parent.
                RelativeLayout parent = (RelativeLayout) (webView.getParent());
                parent.removeView(webView);
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
                // Later pause, resume and message handling see null and skip the web view.
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseWebView() {
        try {
            if (webView!=null) {
                // onPause and onResume are called by reflection, and any failure is caught and
                // printed.
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                paused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeWebView() {
        try {
            if (webView!=null && paused) {
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return headView;
    }

    public void showUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // Showing the same URL again does not reload it, and an empty URL hides the web view
            // but keeps currentUrl.
            if (!TextUtils.equals(url, currentUrl)) {
                currentUrl = url;
                webView.loadUrl(currentUrl);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }
}
