/*
 * Handles clicks on QueryYiJiActivity items. It reads the group and item indexes from the clicked
 * view's tag and opens ChooseDayActivity with that item's text, the isYi flag and the activity's
 * year, month and date. It then logs a click event with the item's name.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;

import org.json.JSONObject;

class YiJiClickListener implements View.OnClickListener {
    final QueryYiJiActivity activity;

    YiJiClickListener(QueryYiJiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each clickable view must carry a QueryYiJiActivity.ItemPosition tag; any other tag
        // throws ClassCastException.
        QueryYiJiActivity.ItemPosition pos = (QueryYiJiActivity.ItemPosition) view.getTag();
        Intent intent = new Intent(activity.mContext, ChooseDayActivity.class);
        intent.putExtra("selectedYiji", activity.groups.get(pos.groupIndex).items[pos.itemIndex]);
        intent.putExtra("isYi", activity.isYi);
        intent.putExtra("year", activity.year);
        intent.putExtra("month", activity.month);
        intent.putExtra("date", activity.date);
        activity.startActivity(intent);
        // Logging errors are swallowed here, and the new activity has already been started by this
        // point.
        try {
            JSONObject extra = new JSONObject();
            extra.put("name", activity.groups.get(pos.groupIndex).items[pos.itemIndex]);
            StatisticsUtil.logEvent("click", -444L, 4, 0, "", extra.toString());
        } catch (Exception e) {
        }
    }
}
