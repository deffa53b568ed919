/*
 * Handles navigation inside the detail WebView, and sizes the view from heights the page reports
 * through webh: links. A reported height below headHeight either schedules message 100 on
 * uiHandler or pins the WebView to that height, and selectedIndex remembers it. A taller height
 * resets selectedIndex to -1, and switches back to WRAP_CONTENT if it grew more than 30 px past
 * the stored value. When openInNewPage is set, ordinary links go through ViewUtils.handleUrl or
 * open in WebViewActivity; otherwise they load in the same view. A finished page always sends
 * message 100 at once, replacing any delayed copy.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

// WebView 页面加载与链接跳转处理
class ClassDetailWebViewClient extends WebViewClient {

    final KnowClassDetailActivity activity;

    ClassDetailWebViewClient(KnowClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // 页面通过 "webh:" 链接回传内容高度
            if (url.startsWith("webh:")) {
                try {
                    if (activity.webView != null) {
                        // Strips the prefix and parses the rest as an int in dp, e.g. webh:300
                        // gives 300. Text that is not a number throws and is swallowed below.
                        int height_px = Integer.valueOf(url.trim().replace(
                                "webh:", ""));
                        // Converted to pixels so it compares with headHeight and layout heights.
                        height_px = ViewUtils.dip2px((Context) activity.activity, height_px);
                        if (height_px < activity.headHeight) {
                            // If no short height is stored yet, a short page only schedules
                            // message 100 after 500 ms, replacing any pending one, instead of
                            // resizing now.
                            if (activity.selectedIndex == -1) {
                                if (activity.uiHandler.hasMessages(100)) {
                                    activity.uiHandler.removeMessages(100);
                                }
                                activity.uiHandler.sendEmptyMessageDelayed(100, 500);
                            } else {
                                // Pinned heights under 150 px are raised to headHeight.
                                if (height_px < 150) {
                                    height_px = activity.headHeight;
                                }
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.webView
                                        .getLayoutParams();
                                layoutParams.height = height_px;
                                activity.webView.setLayoutParams(layoutParams);
                                activity.webView.requestLayout();
                            }
                            // Stores the short height even when only message 100 was scheduled, so
                            // the next short report pins the view.
                            activity.selectedIndex = height_px;
                        } else {
                            if (activity.selectedIndex != -1) {
                                // Only growth of more than 30 px over the stored height returns to
                                // WRAP_CONTENT, e.g. stored 400 with 431 reported resizes, but 430
                                // does not.
                                if (height_px > activity.selectedIndex + 30) {
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.webView
                                            .getLayoutParams();
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    activity.webView.setLayoutParams(layoutParams);
                                    activity.webView.requestLayout();
                                }
                            }
                            activity.selectedIndex = -1;
                        }
                    }
                } catch (Exception e) {
                    // 高度解析失败时忽略
                }
                // webh: links are always consumed, so the WebView never tries to load them.
                return true;
            } else {
                if (activity.webView.openInNewPage) {
                    // handleUrl gets the first chance, and only when it returns false is
                    // WebViewActivity started with the URL under the webUrl extra.
                    if (!ViewUtils.handleUrl(activity.activity, url)) {
                        Intent intent = new Intent(activity.activity, WebViewActivity.class);
                        intent.putExtra("webUrl", url);
                        activity.activity.startActivity(intent);
                    }
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        } else {
            // Empty or null URLs are consumed and never loaded.
            return true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.webView != null) {
            if (activity.uiHandler.hasMessages(100)) {
                activity.uiHandler.removeMessages(100);
            }
            // Sent immediately after removing any delayed copy, so message 100 does not run twice.
            activity.uiHandler.sendEmptyMessage(100);
        }
    }
}
