/*
 * Makes the keyboard's search action behave like a tap on the activity's search entry.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DreamActivityEditorActionListener implements TextView.OnEditorActionListener {
    final DreamActivity activity;

    DreamActivityEditorActionListener(DreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.onClick(activity.searchEntry);
            // Returning true consumes the search action; any other action returns false so the
            // default editor handling still runs.
            return true;
        }
        return false;
    }
}
