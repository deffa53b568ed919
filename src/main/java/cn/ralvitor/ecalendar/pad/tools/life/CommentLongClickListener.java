/*
 * Turns a long press on a FunnyCardView into a LifeItemClickEvent on the default EventBus,
 * carrying the card and its list position.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bus.event.LifeItemClickEvent;

import de.greenrobot.event.EventBus;

class CommentLongClickListener implements View.OnLongClickListener {
    final FunnyCardView cardView;

    CommentLongClickListener(FunnyCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.cardView.card != null) {
            EventBus.getDefault().post(new LifeItemClickEvent(this.cardView.card, this.cardView.itemPosition));
        }

        // Returning true consumes the long press even when there is no card, so no ordinary click
        // follows it.
        return true;
    }
}
