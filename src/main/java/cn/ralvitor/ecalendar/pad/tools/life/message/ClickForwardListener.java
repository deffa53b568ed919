package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

class ClickForwardListener implements View.OnClickListener {
    final SelfMessageItem holder;
    final View.OnClickListener listener;

    ClickForwardListener(SelfMessageItem holder, View.OnClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Outside edit mode the click is reported first; the wrapped listener always receives
        // rootLayout.
        if (!holder.inEditMode) {
            holder.rootLayout.reportClick();
        }
        listener.onClick(holder.rootLayout);
    }
}
