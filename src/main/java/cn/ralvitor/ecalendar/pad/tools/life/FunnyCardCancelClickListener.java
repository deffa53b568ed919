/*
 * Closes the dialog held by FunnyCardView when the view this listener is set on is clicked.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class FunnyCardCancelClickListener implements View.OnClickListener {

    final FunnyCardView host;

    FunnyCardCancelClickListener(FunnyCardView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.dialog.dismiss();
    }
}
