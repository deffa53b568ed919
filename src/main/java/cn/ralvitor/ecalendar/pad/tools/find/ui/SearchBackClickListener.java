/*
 * Forwards a debounced click on the toolbar back icon to SearchActivity.onBackClick. That method
 * calls exitActivity.
 */
package cn.ralvitor.ecalendar.pad.tools.find.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchBackClickListener extends DebouncingOnClickListener {
    final SearchActivity_ViewBinding binding;
    final SearchActivity activity;

    SearchBackClickListener(SearchActivity_ViewBinding binding, SearchActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onBackClick();
    }
}
