/*
 * Turns a long press on a video card into a LifeItemClickEvent on the default EventBus, carrying
 * the card's item and source tag.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bus.event.LifeItemClickEvent;
import de.greenrobot.event.EventBus;

class ItemLongClickListener implements View.OnLongClickListener {
    final LifeVideoView owner;
    ItemLongClickListener(LifeVideoView owner){
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.item != null){
            EventBus.getDefault().post(new LifeItemClickEvent(owner.item,owner.sourceTag));
        }
        // Returns true even when no item is bound, so the press is always consumed.
        return true;
    }
}
