/*
 * Click listener that hands every click on its view to the owning result screen's shareQian
 * method.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ResultActivity activity;

    ActionClickListener(ResultActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.shareQian();
    }
}
