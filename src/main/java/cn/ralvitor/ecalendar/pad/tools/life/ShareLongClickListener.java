package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bus.event.LifeItemClickEvent;
import de.greenrobot.event.EventBus;

class ShareLongClickListener implements View.OnLongClickListener {
    final LifeArticleCard owner;

    ShareLongClickListener(LifeArticleCard owner) {
        this.owner = owner;
    }

    /**
     * Posts the event only when the card has an item. It returns true in all cases, so the long
     * press is consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        if (owner.item != null) {
            EventBus.getDefault().post(new LifeItemClickEvent(owner.item, owner.sourceTag));
        }
        return true;
    }
}
