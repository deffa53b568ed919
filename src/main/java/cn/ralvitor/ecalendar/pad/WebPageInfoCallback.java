package cn.ralvitor.ecalendar.pad;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.customviews.ETWebViewHelper;

/** What the page's script hands over: the share button shares it; the theme colours the title bar. */
class WebPageInfoCallback implements ETWebViewHelper.Callback {
    final WebViewActivity activity;

    WebPageInfoCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareInfo(String title, String url, String imageUrl, String content) {
        activity.pageShareTitle = title;
        activity.pageShareUrl = url;
        activity.pageShareImage = imageUrl;
        activity.pageShareDesc = content;
        activity.shareWithImage = !TextUtils.isEmpty(imageUrl);
    }

    @Override
    public void onThemeChange(int theme) {
        // The page's script calls in on the web view's own thread.
        activity.runOnUiThread(() -> ((View) activity.titleView.getParent()).setBackgroundColor(theme));
    }
}
