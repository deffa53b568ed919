/*
 * Linear layout manager whose vertical scrolling is always turned off, so a parent view can scroll
 * instead.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class NoScrollLinearLayoutManager extends LinearLayoutManager {
    final LifeRecVideoCard card;

    NoScrollLinearLayoutManager(LifeRecVideoCard card, Context context) {
        super(context);
        this.card = card;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
