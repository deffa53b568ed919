package cn.ralvitor.ecalendar.pad.common.ui;

import android.content.Context;
import android.view.View;

import c.c.a.e.j;

/**
 * Turns a call to a(context, view) into onViewClicked. Both arguments are ignored, and a null
 * callback skips it.
 */
class ViewClickForwarder implements j {
    final ClickCallbackHost.Callback callback;

    ViewClickForwarder(ClickCallbackHost.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void a(Context context, View view) {
        if (this.callback != null) {
            this.callback.onViewClicked();
        }

    }
}
