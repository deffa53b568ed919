/*
 * Forwards a menu item click to the item listener with the stored layout and position rather than
 * the clicked view, then dismisses the popup. A null listener still dismisses it.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.View;
import android.widget.LinearLayout;

class ShareItemClickListener implements View.OnClickListener {
    final SharePopupDialog dialog;
    final ShareMenuResources.ShareItemListener listener;
    final LinearLayout layout;
    final int position;

    ShareItemClickListener(SharePopupDialog dialog, ShareMenuResources.ShareItemListener listener,
                           LinearLayout layout, int position) {
        this.dialog = dialog;
        this.listener = listener;
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClick(layout, position);
        }
        dialog.dismiss();
    }
}
