/*
 * Click listener that dismisses the ConfirmDialog it was built with. The play view it also
 * receives is not touched on click.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;

class DismissDialogClickListener implements View.OnClickListener {

    private final NightPlayView playView;
    private final ConfirmDialog dialog;

    DismissDialogClickListener(NightPlayView playView, ConfirmDialog dialog) {
        this.playView = playView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
