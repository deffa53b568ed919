/*
 * Grid item listener for the sign-switch dialog: it passes the clicked position to the dialog's
 * listener and then dismisses the dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.view.View;
import android.widget.AdapterView;

class SwitchItemClickListener implements AdapterView.OnItemClickListener {
    final AstroSwitchDialog dialog;

    SwitchItemClickListener(AstroSwitchDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener must be set: the dialog stores whatever was passed at construction. It runs
        // before dismiss, so the choice is handled while the dialog is still showing.
        this.dialog.itemListener.onItemSelected(position);
        this.dialog.dismiss();
    }
}
