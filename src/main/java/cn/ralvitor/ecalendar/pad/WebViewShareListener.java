/*
 * Turns a page's share request into the activity's share dialog. It passes the request's title,
 * description and image, the activity's shareTitle, and the request url, or activity.shareContent
 * when the url is empty. Progress changes are ignored.
 */
package cn.ralvitor.ecalendar.pad;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.customviews.ETWebView;

class WebViewShareListener implements ETWebView.WebShareRequestListener {
    final WebViewActivity activity;

    WebViewShareListener(WebViewActivity a) {
        this.activity = a;
    }

    @Override
    public void onShareRequest(String title, String desc, String imgUrl, String url) {
        this.activity.showShareDialog(title, desc, imgUrl, this.activity.shareTitle, !TextUtils.isEmpty(url) ? url : this.activity.shareContent, this.activity.shareWithImage);
    }

    @Override
    public void onProgressChanged(int progress) {
    }
}
