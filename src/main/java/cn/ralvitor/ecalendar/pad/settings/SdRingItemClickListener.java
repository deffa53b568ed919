/*
 * Handles taps on the list backed by systemRings and localAdapter. Row 0 stops a playing preview
 * and stores 0 in systemSelected. Any other row starts, switches or stops a preview of its ring,
 * and its position is stored in systemSelected.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class SdRingItemClickListener implements AdapterView.OnItemClickListener {
    final NewChooseRingActivity activity;

    SdRingItemClickListener(NewChooseRingActivity newChooseRingActivity) {
        activity = newChooseRingActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Row 0 is never previewed. Its selectedIndex becomes 0 only if a preview was playing.
        if (i == 0) {
            if (activity.isPlaying) {
                activity.localAdapter.selectedIndex = 0;
                activity.mediaPlayer.stop();
                activity.isPlaying = false;
            }
            activity.systemSelected = 0;
            activity.localAdapter.notifyDataSetChanged();
            return;
        }
        NewChooseRingActivity.RingItem ringItem = (NewChooseRingActivity.RingItem) activity.systemRings.get(i);
        new File(ringItem.path);
        // Tapping the row already in selectedIndex while playing stops the player and sets
        // selectedIndex to -1, so no row matches. systemSelected still takes the tapped row.
        if (activity.isPlaying) {
            if (activity.localAdapter.selectedIndex != i) {
                activity.localAdapter.selectedIndex = i;
                activity.playPreview(ringItem.path);
            } else {
                activity.localAdapter.selectedIndex = -1;
                activity.mediaPlayer.stop();
                activity.isPlaying = false;
            }
        } else {
            activity.localAdapter.selectedIndex = i;
            activity.playPreview(ringItem.path);
        }
        activity.systemSelected = i;
        activity.localAdapter.notifyDataSetChanged();
    }
}
