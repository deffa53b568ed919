/*
 * Click handler for a row's download button, made fresh on each bind with the row's item and
 * position. An item in the UPDATE state goes straight to updateSkin and a new download. Any other
 * state first opens a confirmation dialog, and its positive button downloads through
 * ConfirmDownloadClickListener.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.settings.skin.SkinItem.DownloadState;
import cn.ralvitor.padcalendar.R;

class SkinActionClickListener implements View.OnClickListener {


    final SkinSettingFragment.SkinListAdapter adapter;
    final SkinItem item;
    final int position;

    SkinActionClickListener(SkinSettingFragment.SkinListAdapter adapter, SkinItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SkinSettingFragment fragment = adapter.fragment;
        if (item.state == DownloadState.UPDATE) {
            fragment.updateSkin(item.path, true);
            fragment.startDownloadSkin(item, position, v);
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity());
            confirmDialog.setTitle(R.string.more_skin_2);
            confirmDialog.setMessageResId(R.string.more_skin_3);
            // v is the download button, whose tag holds the row's progress bar; it is handed on so
            // that startDownloadSkin can find that bar.
            confirmDialog.setPositiveButton(R.string.more_skin_7, new ConfirmDownloadClickListener(this, v));
            confirmDialog.setNegativeButton(R.string.btn_cancel, null);
            confirmDialog.show();
        }
    }
}
