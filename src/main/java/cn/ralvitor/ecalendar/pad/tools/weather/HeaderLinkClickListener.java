/*
 * Opens the environment header's jump URL in WebViewActivity with an empty title, recording a
 * statistics event first; with an empty URL the click only writes the debug log.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;

class HeaderLinkClickListener implements View.OnClickListener{
    final EnvironmentHeaderView header;

    HeaderLinkClickListener(EnvironmentHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(header.jumpUrl)) {
            StatisticsUtil.onEvent("click", -1011L, 13, 0, "", "");
            Intent intent = new Intent(header.context, WebViewActivity.class);
            intent.putExtra("webUrl", header.jumpUrl);
            intent.putExtra("webTitle", "");
            // Lets startActivity work even when header.context is not an Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            header.context.startActivity(intent);
        }
        MLog.d("webView:show env header jump webView");
    }

}
