/*
 * Click listener for an ad entry on the result screen. If the entry has an action URL,
 * ViewUtils.handleUrl gets the first try, and WebViewActivity is opened with the URL and title
 * only when it declines. The click is then reported through adLayout.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class OpenItemLinkClickListener implements View.OnClickListener {
    final ResultActivity activity;
    final AdDexBean item;

    OpenItemLinkClickListener(ResultActivity parent, AdDexBean ad) {
        activity = parent;
        item = ad;
    }

    @Override
    public void onClick(View v) {
        // Without an action URL the click is ignored entirely, including the click report.
        if (!TextUtils.isEmpty(item.actionUrl)) {
            if (!ViewUtils.handleUrl(activity.context, item.actionUrl)) {
                final Intent intent = new Intent(activity.context, WebViewActivity.class);
                intent.putExtra("webUrl", item.actionUrl);
                intent.putExtra("webTitle", item.title);
                activity.startActivity(intent);
            }
            activity.adLayout.reportClick();
        }
    }
}
