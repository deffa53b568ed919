/*
 * Starts the city search when the keyboard's search action is sent from the search field.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search action starts the city search. */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ChooseCityActivity activity;

    SearchEditorActionListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; other actions return false and keep their default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchCity(true);
            return true;
        }
        return false;
    }
}
