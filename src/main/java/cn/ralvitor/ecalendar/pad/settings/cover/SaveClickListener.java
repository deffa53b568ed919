/*
 * Positive button of the save dialog. Each click starts a new SaveImageThread, so saving runs off
 * the main thread.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final CoverStoryItemView itemView;

    SaveClickListener(CoverStoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override public void onClick(View view) {
        new SaveImageThread(this).start();
    }
}
