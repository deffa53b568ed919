package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

/** Confirms the long-press delete: message 5 with the row's index as obj. */
class DeleteListener implements View.OnClickListener {
    final LifeMessageSecondActivity.ItemLongClickListener owner;

    DeleteListener(LifeMessageSecondActivity.ItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.handler.obtainMessage(5, owner.position).sendToTarget();
    }
}
