/*
 * Click listener holding a single AdjustFontDialog and no other state.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class AdjustFontOkClickListener implements View.OnClickListener {
    final AdjustFontDialog dialog;

    AdjustFontOkClickListener(AdjustFontDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog whichever view was clicked.
        dialog.dismiss();
    }
}
