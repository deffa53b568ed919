/*
 * Listener for a NoticeManager request from WebViewActivity. An error shows a network-error toast.
 * A success stores the returned URL as the "webUrl" extra on the activity's intent, then has the
 * activity re-parse that intent so it picks up the URL.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notice.manager.NoticeManager;
import cn.ralvitor.padcalendar.R;

class NoticeCallback implements NoticeManager.NoticeListener {
    final WebViewActivity activity;

    NoticeCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onError() {
        ViewUtils.showToast((Context) this.activity, R.string.net_error);
    }

    public void onSuccess(String url) {
        activity.getIntent().putExtra("webUrl", url);
        activity.parseIntent();
    }
}
