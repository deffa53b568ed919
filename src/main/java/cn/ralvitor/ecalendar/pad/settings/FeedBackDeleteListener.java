/*
 * Confirms a feedback deletion by passing the id of the feedbackList entry at the stored position
 * to the owning activity's loadData.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class FeedBackDeleteListener implements View.OnClickListener{
    final FeedBackItemActionCallback owner;
    final int position;

    FeedBackDeleteListener(FeedBackItemActionCallback aOwner, int aPosition) {
        owner = aOwner;
        position = aPosition;
    }

    @Override
    public void onClick(View v) {
        owner.holder.activity.loadData(owner.holder.activity.feedbackList.get(position).id);
    }
}
