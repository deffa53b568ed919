/*
 * Handles taps on the list backed by localRings and systemAdapter. Row 0 stops a playing preview
 * and stores 0 in localSelected. Any other row starts, switches or stops a preview of its ring,
 * and its position is stored in localSelected.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class SysRingItemClickListener implements AdapterView.OnItemClickListener {
    final NewChooseRingActivity activity;

    SysRingItemClickListener(NewChooseRingActivity newChooseRingActivity) {
        activity = newChooseRingActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Row 0 has no preview. Its selectedIndex becomes 0 only when something was playing.
        if (i == 0) {
            if (activity.isPlaying) {
                activity.systemAdapter.selectedIndex = 0;
                activity.mediaPlayer.stop();
                activity.isPlaying = false;
            }
            activity.localSelected = 0;
            activity.systemAdapter.notifyDataSetChanged();
            return;
        }
        NewChooseRingActivity.RingItem ringItem = (NewChooseRingActivity.RingItem) activity.localRings.get(i);
        new File(ringItem.path);
        // While playing, tapping a different row switches the preview to it. Tapping the same row
        // stops playback and sets selectedIndex to -1. localSelected takes the row either way.
        if (activity.isPlaying) {
            if (activity.systemAdapter.selectedIndex != i) {
                activity.systemAdapter.selectedIndex = i;
                activity.playPreview(ringItem.path);
            } else {
                activity.systemAdapter.selectedIndex = -1;
                activity.mediaPlayer.stop();
                activity.isPlaying = false;
            }
        } else {
            activity.systemAdapter.selectedIndex = i;
            activity.playPreview(ringItem.path);
        }
        activity.localSelected = i;
        activity.systemAdapter.notifyDataSetChanged();
    }
}
