/*
 * Posts a long-press event for the card's item on the default EventBus.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bus.event.LifeItemClickEvent;
import cn.ralvitor.ecalendar.pad.bus.event.LifePageConfig;
import de.greenrobot.event.EventBus;

class WebCardLongClickListener implements View.OnLongClickListener {
    final LifeWebCard owner;

    WebCardLongClickListener(LifeWebCard card) {
        this.owner = card;
    }

    @Override
    public boolean onLongClick(View v) {
        // Before the first bind adData is null and nothing is posted.
        if (owner.adData != null) {
            EventBus.getDefault().post(new LifeItemClickEvent(owner.adData, LifePageConfig.LONG_PRESS));
        }
        // Always returns true, so the long press is consumed even when no event was posted.
        return true;
    }
}
