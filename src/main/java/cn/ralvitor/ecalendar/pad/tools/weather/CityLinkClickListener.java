/*
 * Opens a day row's tag as a page in WebViewActivity when the row's link is tapped, logging a
 * click statistic first; a row with an empty tag opens nothing, and the debug log line is written
 * either way.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;

class CityLinkClickListener implements View.OnClickListener {
    final EnvironmentDaysView.EnvironmentDaysAdapter.DayViewHolder item;
    final EnvironmentDaysView.EnvironmentDaysAdapter adapter;

    CityLinkClickListener(EnvironmentDaysView.EnvironmentDaysAdapter.DayViewHolder item, EnvironmentDaysView.EnvironmentDaysAdapter adapter) {
        this.item = item;
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(item.tag)) {
            StatisticsUtil.logEvent("click", -1021L, 13, 0, "", "");
            Intent intent = new Intent(adapter.context, WebViewActivity.class);
            intent.putExtra("webUrl", item.tag);
            intent.putExtra("webTitle", "");
            // This flag lets startActivity work even when adapter.context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
        MLog.d("webView:show env days webView");
    }
}
