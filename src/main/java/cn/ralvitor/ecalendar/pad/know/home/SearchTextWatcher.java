/*
 * Clears the search type on every edit of KnowSearchActivity's input. Empty text hides the clear
 * button, empties the article results and switches from the results layout back to the scroll
 * view. Non-empty text only shows the clear button.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.EmptyTextWatcher;

class SearchTextWatcher extends EmptyTextWatcher {

    final KnowSearchActivity activity;

    SearchTextWatcher(KnowSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.searchType = "";
        if (TextUtils.isEmpty(s)) {
            activity.clearView.setVisibility(View.GONE);
            activity.articles.clear();
            activity.refreshResults();
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.refreshLayout.setVisibility(View.GONE);
        } else {
            activity.clearView.setVisibility(View.VISIBLE);
        }
    }
}
