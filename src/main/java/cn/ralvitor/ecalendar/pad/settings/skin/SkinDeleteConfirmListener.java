/*
 * Runs from the delete confirmation of a long-pressed row. It marks the SkinItem at the saved
 * position as not downloaded, then calls the fragment's updateSkin with that item's path and
 * false.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.view.View;

/** Deletes the long-pressed skin's files; the row goes back to "not downloaded". */
class SkinDeleteConfirmListener implements View.OnClickListener {
    final SkinLongClickListener owner;
    final int position;

    SkinDeleteConfirmListener(SkinLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position indexes pageInfo.items as it was when the listener was built.
        SkinItem item = owner.fragment.pageInfo.items.get(position);
        item.state = SkinItem.DownloadState.NOT_DOWNLOAD;
        owner.fragment.updateSkin(item.path, false);
    }
}
