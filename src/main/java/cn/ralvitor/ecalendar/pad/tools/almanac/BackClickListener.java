/*
 * Click listener that closes the compass activity through its exitActivity method, whichever view
 * was clicked.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CompassActivity activity;

    BackClickListener(CompassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitActivity();
    }
}
