/*
 * Share-menu handler that acts on only three item indices. Index 2 opens the delete dialog, 6 and
 * 7 both call toggleTop, and every other index, listed or not, returns without doing anything.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.share.ShareMenuResources;

class FestivalShareListener implements ShareMenuResources.ShareItemListener {
    final FestivalDetailActivity activity;

    FestivalShareListener(FestivalDetailActivity festivaldetailactivity) {
        activity = festivaldetailactivity;
    }

    public void onItemClick(View view, int i) {
        switch (i) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            default:
                return;

            case 2: // '\002'
                activity.showDeleteDialog();
                return;

            case 6: // '\006'
            case 7: // '\007'
                activity.toggleTop();
                return;
        }
    }
}
