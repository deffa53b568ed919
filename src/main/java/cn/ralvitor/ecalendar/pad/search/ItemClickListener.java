/*
 * Handles a tap on a search result. It hides the keyboard and ignores positions outside
 * searchResults. It then logs an analytics event chosen by the bar's mode, opens the entry through
 * CalendarEntryActions, and reports the query text to PeacockManager when that client exists.
 */
package cn.ralvitor.ecalendar.pad.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SearchBarView owner;

    ItemClickListener(SearchBarView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
        // Rows past the results are ignored, such as the footer, which sits at index size(), e.g.
        // 5 when there are five results.
        if (position < 0 || position >= owner.searchResults.size()) {
            return;
        }
        // Mode 1 reports through sendEvents; every other mode reports through sendHomeEvent.
        if (owner.mode == 1) {
            AnalyticsHelper.sendEvents(owner.activity, "search", "resultClick");
        } else {
            AnalyticsHelper.sendHomeEvent(owner.activity, "search", "resultClick");
        }
        EcalendarTableDataBean selected = owner.searchResults.get(position);
        owner.dataManager.viewEntry(selected);
        JSONObject obj = new JSONObject();
        try {
            // The query is logged as s_content with type "1". A JSONException only prints its
            // trace, and the event is still sent with whatever fields were put.
            obj.put("s_content", "" + owner.searchEdit.getText().toString());
            obj.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (owner.analytics != null) {
            owner.analytics.onEvent(owner.activity, "remind-search", obj);
        }
    }
}
