/*
 * Handles taps on the tab indicator of a VideoMoreTagsFragment. Selecting a tab records a
 * statistics event with the tab's category id and switches the fragment's page. Reselecting the
 * current tab tells the channel listener and forces a refresh.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.view.viewpagerindicator.TabPageIndicator;

import org.json.JSONException;
import org.json.JSONObject;

class TabSelectionHandler implements TabPageIndicator.TabReselectedListener {
    final VideoMoreTagsFragment owner;

    TabSelectionHandler(VideoMoreTagsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(int position) {
        // A position outside tabs, or a null tab list, is ignored, so no event is logged and the
        // page is not switched.
        if (this.owner.tabs != null && this.owner.tabs.size() > position && position >= 0) {
            JSONObject object = new JSONObject();
            try {
                object.put("category_id", this.owner.tabs.get(position).id + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the put above failed, the object stays empty and the event is still recorded with
            // "{}" as its extra data.
            StatisticsUtil.recordEvent("tab_change", this.owner.tabs.get(position).id, 30, 0, "", object.toString());
            this.owner.onPageSwitched(position);
        }
    }

    @Override
    public void onTabReselected(int position) {
        if (this.owner.channelListener != null) {
            this.owner.channelListener.onTabChanged(position);
        }
        // refresh runs even when no channel listener is set.
        this.owner.refresh(true);
    }
}
