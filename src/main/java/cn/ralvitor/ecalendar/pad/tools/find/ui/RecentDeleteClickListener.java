/*
 * Forwards a debounced click on the recent-search delete icon to
 * SearchActivity.onDeleteRecentSearch. The click opens that method's confirmation dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.find.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecentDeleteClickListener extends DebouncingOnClickListener {
    final SearchActivity_ViewBinding binding;
    final SearchActivity activity;

    RecentDeleteClickListener(SearchActivity_ViewBinding binding, SearchActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onDeleteRecentSearch();
    }
}
