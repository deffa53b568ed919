/*
 * Handles a tap on a hot-keyword tag by searching the item's hot word, with its id passed as a
 * string. It then logs a click statistic whose JSON payload carries hot_id.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KeywordsDataBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.search.ui.tabflowlayout.TabFlowLayout;

import org.json.JSONException;
import org.json.JSONObject;

class KeywordsItemClickListener implements TabFlowLayout.OnSelectListener {
    private final KnowSearchActivity activity;

    KeywordsItemClickListener(KnowSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (activity.hotAdapter == null) return;
        KeywordsDataBean mItem = activity.hotAdapter.getItem(position);
        if (mItem != null) {
            activity.doSearch(mItem.hot_word, "" + mItem.id);

            JSONObject postJson = new JSONObject();
            // If putting hot_id fails, the stack trace is printed and the empty JSON object is
            // still logged.
            try {
                postJson.put("hot_id", mItem.id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatisticsUtil.logEvent("click", -502L, 27, 0, "",
                    postJson.toString());
        }
    }
}
