package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bus.event.LifeItemClickEvent;
import cn.ralvitor.ecalendar.pad.bus.event.LifePageConfig;
import d.a.a.d_2;

class WebCardLongClickListener implements View.OnLongClickListener {
    final LifeWebCard owner;

    WebCardLongClickListener(LifeWebCard card) {
        this.owner = card;
    }

    @Override
    public boolean onLongClick(View v) {
        // The event is posted only when the card has ad data.
        if (owner.adData != null) {
            d_2.b().b(new LifeItemClickEvent(owner.adData, LifePageConfig.LONG_PRESS));
        }
        // The long press is always consumed, so no click follows it, even without data.
        return true;
    }
}
