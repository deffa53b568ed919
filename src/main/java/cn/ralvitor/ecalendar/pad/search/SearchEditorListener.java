/*
 * Handles the keyboard's search action. With blank text it closes the search and consumes the
 * action. Otherwise it returns false so the default handling runs, while the text watcher has
 * already queued the query.
 */
package cn.ralvitor.ecalendar.pad.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {
    final SearchBarView owner;

    SearchEditorListener(SearchBarView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(owner.searchEdit.getText().toString().trim())) {
                owner.clearSearch();
                return true;
            }
        }
        return false;
    }
}
