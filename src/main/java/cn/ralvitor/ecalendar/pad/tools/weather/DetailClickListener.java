/*
 * Opens the dialog's detailUrl in WebViewActivity with an empty title when a URL is set. The
 * dialog is closed in either case.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.WebViewActivity;

/** Opens the day's detail page (detailUrl) in WebViewActivity and closes the dialog. */
class DetailClickListener implements View.OnClickListener {
    final OneDayDetailDialog dialog;

    DetailClickListener(OneDayDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With an empty URL nothing is opened, but the dialog still closes below.
        if (!TextUtils.isEmpty(dialog.detailUrl)) {
            Intent intent = new Intent(dialog.context, WebViewActivity.class);
            intent.putExtra("webUrl", dialog.detailUrl);
            intent.putExtra("webTitle", "");
            // Needed because dialog.context may not be an Activity, and starting an activity from
            // another context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.context.startActivity(intent);
        }
        dialog.dismiss();
    }
}
