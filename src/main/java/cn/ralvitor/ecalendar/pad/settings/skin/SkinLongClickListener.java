/*
 * On a long press, asks whether to delete a skin row. Rows in any state other than NOT_DOWNLOAD
 * qualify, except built-in skins. Returning true consumes the press. Returning false, for built-in
 * or not-downloaded rows, lets the press fall through.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

class SkinLongClickListener implements AdapterView.OnItemLongClickListener {
    final SkinSettingFragment fragment;

    SkinLongClickListener(SkinSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.pageInfo.items.get(position).state != SkinItem.DownloadState.NOT_DOWNLOAD) {
            if (fragment.pageInfo.items.get(position).isBuiltIn) {
                return false;
            }
            ConfirmDialog noticeDialog = new ConfirmDialog(fragment.getActivity());
            noticeDialog.setTitleText(ApplicationManager.appContext.getString(R.string.notice));
            noticeDialog.setMessageText(ApplicationManager.appContext.getString(R.string.more_skin_4) + fragment.pageInfo.items.get(position).name + " ？");
            // The row position is handed to SkinDeleteConfirmListener, which runs only if the user
            // taps OK.
            noticeDialog.setPositiveButton(ApplicationManager.appContext.getString(R.string.btn_ok), new SkinDeleteConfirmListener(this, position));
            noticeDialog.setNegativeButton(ApplicationManager.appContext.getString(R.string.btn_cancel), null);
            noticeDialog.show();
            return true;
        } else {
            return false;
        }
    }
}
