/*
 * Calls activity.toggleTop for share menu positions 6 and 7; clicks at other positions are ignored
 * here.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.share.ShareMenuResources;

class FestivalShareClickListener implements ShareMenuResources.ShareItemListener {
    final FestivalDetailWebActivity activity;

    FestivalShareClickListener(FestivalDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == 6 || position == 7) {
            activity.toggleTop();
        }
    }
}
