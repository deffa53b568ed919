/*
 * A LinearLayoutManager whose canScrollVertically returns false, so the RecyclerView using it does
 * not scroll on its own. SearchActivity installs it on its collected-tools list.
 */
package cn.ralvitor.ecalendar.pad.tools.find.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class NoScrollLayoutManager extends LinearLayoutManager {
    final SearchActivity activity;

    NoScrollLayoutManager(SearchActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

}
