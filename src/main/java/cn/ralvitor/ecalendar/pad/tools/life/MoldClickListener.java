/*
 * Opens the feed on an ETADLayout when a mold view is clicked.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class MoldClickListener implements View.OnClickListener {

    final LifeCardController.Holder holder;
    final LifeCardController adapter;
    final ETADLayout layout;

    MoldClickListener(LifeCardController.Holder holder, LifeCardController adapter, ETADLayout layout) {
        this.holder = holder;
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // holder.item is read at click time, so the feed shows the item the holder carries then;
        // with no item the click does nothing.
        if (holder.item != null) {
            layout.openFeed(holder.item);
        }
    }
}
