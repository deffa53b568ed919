/*
 * Closes ShareGalleryActivity through exitActivity and then sets the dialog enter and exit
 * animations; the override comes second because it applies to the transition just requested.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.View;

import cn.ralvitor.padcalendar.R;

class GalleryCloseListener implements View.OnClickListener {
    final ShareGalleryActivity activity;

    GalleryCloseListener(ShareGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
        activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
    }
}
