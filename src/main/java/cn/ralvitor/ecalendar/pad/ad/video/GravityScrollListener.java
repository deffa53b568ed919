/*
 * Turns the end of a snap scroll into a page-selected callback. findSnapView sets the helper's
 * hasSnapView flag. This listener clears the flag when scrolling starts settling. Once scrolling
 * is idle with the flag still set, it reports the helper's target position and clears the flag
 * again.
 */
package cn.ralvitor.ecalendar.pad.ad.video;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

class GravityScrollListener extends RecyclerView.OnScrollListener {

    GravityScrollListener(GravitySnapHelper gravitySnapHelper) {
        this.helper = gravitySnapHelper;
    }

    final GravitySnapHelper helper;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A callback therefore needs findSnapView to set the flag again after the settle begins.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            helper.hasSnapView = false;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE && helper.hasSnapView && helper.listener != null) {
            int targetPosition = helper.findTargetPosition(recyclerView);
            if (targetPosition != RecyclerView.NO_POSITION) {
                helper.listener.onPageSelected(targetPosition);
            }
            helper.hasSnapView = false;
        }
    }
}
