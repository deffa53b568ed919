package cn.ralvitor.ecalendar.pad.common.ui;

import android.content.Context;
import android.view.View;

import listeners.ViewListener;

/**
 * Turns a call to onViewReady(context, view) into onViewClicked. Both arguments are ignored, and a null
 * callback skips it.
 */
class ViewClickForwarder implements ViewListener {
    final ClickCallbackHost.Callback callback;

    ViewClickForwarder(ClickCallbackHost.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onViewReady(Context context, View view) {
        if (this.callback != null) {
            this.callback.onViewClicked();
        }

    }
}
