/*
 * Share menu callback that reacts only to the item at position 3. That item saves the current
 * result through saveQianNote(-1), and other positions are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.share.ShareMenuResources;

class ShareItemClickListener implements ShareMenuResources.ShareItemListener {
    final ResultActivity activity;

    ShareItemClickListener(ResultActivity parent) {
        activity = parent;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (position == 3) {
            activity.saveQianNote(-1);
        }
    }
}
