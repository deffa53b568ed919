/*
 * Click listener that closes the owning result screen by calling its finish method on every click.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ResultActivity activity;

    FinishClickListener(ResultActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
