/*
 * Forwards a debounced click on the toolbar search text to SearchActivity.onSearchClick. That
 * method searches with the trimmed input.
 */
package cn.ralvitor.ecalendar.pad.tools.find.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchClickListener extends DebouncingOnClickListener {
    final SearchActivity_ViewBinding binding;
    final SearchActivity activity;

    SearchClickListener(SearchActivity_ViewBinding binding, SearchActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onSearchClick();
    }
}
