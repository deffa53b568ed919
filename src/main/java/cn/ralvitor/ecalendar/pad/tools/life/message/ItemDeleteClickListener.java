/*
 * Posts message 5 to the activity's uiHandler, with the row position captured by the owning
 * long-click listener as its object; no data changes here.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

class ItemDeleteClickListener implements View.OnClickListener {
    final LifeMessageActivity.DeleteLongClickListener owner;

    ItemDeleteClickListener(LifeMessageActivity.DeleteLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.uiHandler.obtainMessage(5, owner.position)
                .sendToTarget();
    }
}
