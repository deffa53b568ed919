/*
 * Turns a long press on a LifeImageCard into a LifeItemClickEvent on the default EventBus,
 * carrying the card's item and position.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bus.event.LifeItemClickEvent;
import de.greenrobot.event.EventBus;

class LifeDetailsLongClickListener implements View.OnLongClickListener {

    final LifeImageCard panel;

    LifeDetailsLongClickListener(LifeImageCard panel) {
        this.panel = panel;
    }

    @Override
    public boolean onLongClick(View v) {
        if (panel.item != null) {
            EventBus.getDefault().post(new LifeItemClickEvent(panel.item, panel.position));
        }
        // Returning true consumes the long press even when the card has no item and nothing is
        // posted.
        return true;
    }
}
