/*
 * Makes grid items of view type 1 fill a whole row and gives every other item one cell. With a
 * span count of 4, a type-1 item takes all 4 columns and other items sit four per row.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v7.widget.GridLayoutManager;

class NewHistoryUploadSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final GridLayoutManager gridLayoutManager;
    final NewHistoryUploadActivity activity;

    NewHistoryUploadSpanSizeLookup(NewHistoryUploadActivity newHistoryUploadActivity, GridLayoutManager gridLayoutManager) {
        activity = newHistoryUploadActivity;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int i) {
        return activity.adapter.getItemViewType(i) == 1 ? gridLayoutManager.getSpanCount() : 1;
    }
}
