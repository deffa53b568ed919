/*
 * Debounces typing in the city search box: whitespace-only text hides the results panel, and
 * anything else reschedules activity.delayTask.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CitySearchTextWatcher implements TextWatcher {
    final ChooseCityActivity activity;

    CitySearchTextWatcher(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if ("".equals(s.toString().trim())) {
            activity.mSearchLayout.setVisibility(View.GONE);
        } else {
            // Removing before re-posting keeps a single pending run; typing three letters 300 ms
            // apart fires delayTask once, 800 ms after the last letter.
            activity.handler.removeCallbacks(activity.delayTask);
            activity.handler.postDelayed(activity.delayTask, 800);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
