/*
 * Click listener that closes its DetailHolder's dialog, which must be set before any click.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class DialogDismissListener implements View.OnClickListener{

    final DetailHolder owner;

    DialogDismissListener(DetailHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
