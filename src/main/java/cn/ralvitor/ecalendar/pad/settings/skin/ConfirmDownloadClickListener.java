/*
 * Positive-button handler of the download confirmation dialog. It passes the row's item, its
 * position and the clicked download button to startDownloadSkin, which reads that button's tag.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;

class ConfirmDownloadClickListener implements View.OnClickListener {

    final SkinActionClickListener parent;
    final View view;

    ConfirmDownloadClickListener(SkinActionClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The view stored here is the download button whose tag holds the row's progress bar, and
        // startDownloadSkin needs it in that form.
        SkinSettingFragment fragment = parent.adapter.fragment;
        fragment.startDownloadSkin(parent.item, parent.position, view);
    }
}
