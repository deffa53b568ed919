/*
 * Click handler for an ad item on the dream result page. A non-empty action URL is first offered
 * to ViewUtils.handleUrl and is opened in WebViewActivity, with the item's title, only when that
 * returns false.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class DreamWebLinkClickListener implements View.OnClickListener {
    final DreamResultActivity activity;
    final AdDexBean item;

    DreamWebLinkClickListener(DreamResultActivity activity, AdDexBean item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(item.actionUrl)) {
            // The click is reported through the ad layout whichever way the URL was opened. An
            // empty URL skips both opening and reporting.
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
