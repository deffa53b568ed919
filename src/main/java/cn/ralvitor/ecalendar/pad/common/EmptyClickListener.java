package cn.ralvitor.ecalendar.pad.common;

import android.view.View;

/** A tap on the empty or error layout of a LoadingView asks its listener to retry. */
class EmptyClickListener implements View.OnClickListener {
    final LoadingView view;

    EmptyClickListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.clickListener != null) {
            view.clickListener.onRetry();
        }
    }
}
