package cn.ralvitor.ecalendar.pad.common;

import android.view.View;

/**
 * Click listener whose handler does nothing, so attaching it makes a view clickable without any
 * action.
 */
class NoopClickListener implements View.OnClickListener {
    final EFragmentActivity activity;

    NoopClickListener(EFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // NO OP
    }
}
