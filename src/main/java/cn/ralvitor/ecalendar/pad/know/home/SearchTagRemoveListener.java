/*
 * Deletes one search-history tag: the tag view's string tag is the key removed from history, and
 * the history container is hidden once its last tag is gone.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;

class SearchTagRemoveListener implements View.OnClickListener {
    private final KnowSearchActivity activity;
    private final View view;

    SearchTagRemoveListener(KnowSearchActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String key = (String) view.getTag();

        activity.historyView.removeView(view);
        activity.removeHistory(key);

        if (activity.historyView.getChildCount() == 0) {
            activity.historyContainer.setVisibility(View.GONE);
        }
    }
}
