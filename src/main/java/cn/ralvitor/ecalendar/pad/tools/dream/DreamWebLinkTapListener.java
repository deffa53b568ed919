/*
 * Handles taps on an ad item. When its action URL is set, the URL goes to ViewUtils.handleUrl
 * first, then to WebViewActivity with the item's title if it was not handled there, and the ad
 * layout then records the click.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

 class DreamWebLinkTapListener implements View.OnClickListener {
    final DreamResultActivity activity;
     final AdDexBean item;

    DreamWebLinkTapListener(DreamResultActivity activity, AdDexBean item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(item.actionUrl)) {
            // A true result from handleUrl means the URL was dealt with there, so no web page is
            // started; the click report still follows.
            if (!ViewUtils.handleUrl(activity.activity, item.actionUrl)) {
                Intent intent = new Intent(activity.activity, WebViewActivity.class);
                intent.putExtra("webUrl", item.actionUrl);
                intent.putExtra("webTitle", item.title);
                activity.activity.startActivity(intent);
            }
            activity.adLayout.reportClick();
        }
    }
}
