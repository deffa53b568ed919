/*
 * Searches from a tag view: its string tag is added to history and the history view is refreshed
 * before doSearch runs with an empty id.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    private final KnowSearchActivity activity;
    private final View view;

    TagClickListener(KnowSearchActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String key = (String) view.getTag();
        activity.addHistory(key);
        activity.refreshHistoryView();
        activity.doSearch(key, "");
    }
}
