/*
 * Click handler set as the negative button of a cover item's save dialog. Its onClick takes no
 * action.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CoverStoryItemView itemView;

    CancelClickListener(CoverStoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override public void onClick(View view) {
    }
}
