/*
 * Starts a KnowSearchActivity search when the keyboard's search action fires. It returns true only
 * for IME_ACTION_SEARCH, so other actions keep their default handling.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final KnowSearchActivity activity;

    SearchEditorActionListener(KnowSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = actionId == EditorInfo.IME_ACTION_SEARCH;
        if (handled) {
            activity.submitSearch();
        }
        return handled;
    }
}
