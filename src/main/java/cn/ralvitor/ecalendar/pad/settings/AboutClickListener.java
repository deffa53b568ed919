/*
 * Click listener holding an AboutActivity whose onClick returns at once, so a click on the view it
 * is attached to triggers no action.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        return;
    }
}
