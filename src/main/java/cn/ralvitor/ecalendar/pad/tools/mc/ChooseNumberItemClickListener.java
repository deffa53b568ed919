/*
 * Takes a tapped row position from the dialog's list, hands it to the dialog's ItemSelectListener,
 * then dismisses the dialog. The listener must already be set.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.view.View;
import android.widget.AdapterView;

class ChooseNumberItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseNumberDialog chooseNumberDialog;

    ChooseNumberItemClickListener(ChooseNumberDialog chooseNumberDialog) {
        this.chooseNumberDialog = chooseNumberDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chooseNumberDialog.listener.onSelect(position);
        chooseNumberDialog.dismiss();
    }
}
