/*
 * Handles taps in NoticeDetailActivity's share menu. Only position 2 does anything, opening the
 * delete dialog. Positions 0, 1 and any other break and do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.share.ShareMenuResources;

class ShareMenuItemListener implements ShareMenuResources.ShareItemListener {
    final NoticeDetailActivity activity;

    ShareMenuItemListener(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        switch(position) {
            case 0:
            case 1:
            default:
                break;
            case 2:
                this.activity.showDeleteDialog();
        }

    }
}
