/*
 * Sends a click to the host ItemMenuDialog's listener as button 1, and does nothing when no
 * listener is set.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.View;

class ItemMenuFirstButtonClickListener implements View.OnClickListener {

    final ItemMenuDialog host;

    ItemMenuFirstButtonClickListener(ItemMenuDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.listener != null) {
            host.listener.onButtonClick(1);
        }
    }
}
