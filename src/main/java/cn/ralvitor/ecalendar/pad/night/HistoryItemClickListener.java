/*
 * Turns a tap on a history row into a LISTCLICK broadcast that carries the row index as an extra,
 * then dismisses the dialog.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final NightTalkHistoryDialog dialog;

    HistoryItemClickListener(NightTalkHistoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.LISTCLICK");
        intent.putExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.LISTCLICK", i);
        // The context for the broadcast comes from the list view, because the dialog's own context
        // field is private.
        dialog.historyList.getContext().sendBroadcast(intent);
        dialog.dismiss();
    }
}
