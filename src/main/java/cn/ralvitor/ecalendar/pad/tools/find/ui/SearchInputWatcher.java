/*
 * Text watcher on the search input whose only work happens in onTextChanged. The before and after
 * callbacks are left empty.
 */
package cn.ralvitor.ecalendar.pad.tools.find.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SearchInputWatcher implements TextWatcher {
    final SearchActivity_ViewBinding binding;
    final SearchActivity activity;

    SearchInputWatcher(SearchActivity_ViewBinding binding, SearchActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.onSearchInputTextChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
