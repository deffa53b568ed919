/*
 * Long-press handler for the skin list. It offers deletion only for skins whose state is not
 * NOT_DOWNLOAD and that are not built in. On OK it runs DeleteSkinClickListener for the pressed
 * position.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

class SkinItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final SDCardSkinActivity activity;

    SkinItemLongClickListener(SDCardSkinActivity a) {
        activity = a;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Returning false for undownloaded or built-in skins leaves the long press unconsumed, so
        // no delete is offered. Returning true marks the press as handled once the dialog is
        // shown.
        if (activity.skinList.get( pos ).state != SkinItem.DownloadState.NOT_DOWNLOAD) {

            if (activity.skinList.get( pos ).isBuiltIn) {
                return false;
            }

            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitleText(activity.getString(R.string.notice));
            // The message is the more_skin_4 text followed by the skin name and a full-width
            // question mark.
            dialog.setMessageText(activity.getString(R.string.more_skin_4) + activity.skinList.get( pos ).name + " ？");
            dialog.setPositiveButton(activity.getString(R.string.btn_ok), new DeleteSkinClickListener(this,pos));
            dialog.setNegativeButton(activity.getString(R.string.btn_cancel), null);
            dialog.show();
            return true;
        }
        return false;
    }
}
