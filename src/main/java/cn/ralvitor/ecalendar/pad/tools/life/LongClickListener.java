/*
 * Lets an ad card's long press tell EventBus subscribers which item and position were pressed.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bus.event.LifeItemClickEvent;
import de.greenrobot.event.EventBus;

/**
 * Long-pressing an ad card posts a LifeItemClickEvent for the bound item.
 */
class LongClickListener implements View.OnLongClickListener {
    final LifeAdView owner;

    LongClickListener(LifeAdView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.item != null) {
            EventBus.getDefault().post(new LifeItemClickEvent(owner.item, owner.position));
        }
        // Returns true even with no bound item, so the press is always consumed.
        return true;
    }
}
