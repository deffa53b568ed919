/*
 * Starts the city search when the enter key is pressed in the search field.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.KeyEvent;
import android.view.View;

/** The enter key starts the city search. */
class SearchKeyListener implements View.OnKeyListener {
    final ChooseCityActivity activity;

    SearchKeyListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on key up runs one search per press. Key down and other keys return false
        // and pass through.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            activity.searchCity(true);
            return true;
        }
        return false;
    }
}
