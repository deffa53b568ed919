package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class DismissClickListener5 implements View.OnClickListener {
    final AdjustFontDialog dialog;

    DismissClickListener5(AdjustFontDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog whichever view was clicked.
        dialog.dismiss();
    }
}
