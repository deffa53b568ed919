/*
 * Web view client for TopicDetailHolder that drives height measurement and routes links. Each
 * finished page queues one height probe through the holder's handler. The probe comes back as a
 * webh:<height> URL, and the client then retries, fixes a short height, or switches to
 * wrap-content. Other links open in the same view or, when needReload is set, go to
 * ViewUtils.handleSpecialUrl or a WebViewActivity.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class TopicWebViewClient extends WebViewClient {

    final TopicDetailHolder holder;
    TopicWebViewClient(TopicDetailHolder h) {
        this.holder = h;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (holder.webView!=null && !holder.webView.needReload) {
            // Dropping any pending message keeps at most one probe queued.
            if (holder.handler.hasMessages(100)) {
                holder.handler.removeMessages(100);
            }
            holder.handler.sendEmptyMessage(100);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // "webh:<height>" is reported back by the height script of the page
            if (url.startsWith("webh:")) {
                try {
                    if (holder.webView!=null && !holder.webView.needReload) {
                        int h = Integer.valueOf(url.trim().replace("webh:", ""));
                        // The reported height is in CSS pixels and is converted like a dp value to
                        // screen pixels.
                        int height = ViewUtils.dip2px(holder.activity, (float) h);
                        if (height < holder.collapsedHeight) {
                            // On the first short reading the client only probes again after 500
                            // ms, and the height is fixed on the next short reading.
                            if (holder.lastHeight == -1) {
                                if (holder.handler.hasMessages(100)) {
                                    holder.handler.removeMessages(100);
                                }
                                holder.handler.sendEmptyMessageDelayed(100, 500);
                            } else {
                                // Example: with collapsedHeight at 400 px, readings of 200 and
                                // then 200 set a 200 px height, while a second reading of 100 px
                                // is raised to 400.
                                if (height < 150) {
                                    height = holder.collapsedHeight;
                                }
                                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holder.webView.getLayoutParams();
                                rp.height = height;
                                holder.webView.setLayoutParams(rp);
                                holder.webView.requestLayout();
                            }

                            holder.lastHeight = height;
                        } else {
                            // After a short reading, growth of more than 30 px switches back to
                            // wrap-content; for example, 200 then 450 switches, while a first
                            // reading of 450 changes nothing.
                            if (holder.lastHeight != -1 && height > holder.lastHeight + 30) {
                                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holder.webView.getLayoutParams();
                                rp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                holder.webView.setLayoutParams(rp);
                                holder.webView.requestLayout();
                            }
                            holder.lastHeight = -1;
                        }
                    }
                } catch (Exception e) {
                }
                // Height URLs are always consumed, and a malformed number is ignored.
                return true;
            } else {
                if (holder.webView.needReload) {
                    if (!ViewUtils.handleSpecialUrl(holder.activity, url)) {
                        Intent intent = new Intent(holder.activity, WebViewActivity.class);
                        intent.putExtra("webUrl", url);
                        holder.activity.startActivity(intent);
                    }
                } else {
                    view.loadUrl(url);
                }
                // Every other URL, including an empty one, is consumed and never handed to the
                // default loading.
                return true;
            }
        }
        return true;
    }
}
