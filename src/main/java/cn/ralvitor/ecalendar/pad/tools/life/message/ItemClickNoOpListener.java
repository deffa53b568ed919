/*
 * Click listener for shield-list rows whose onClick does nothing, whatever view is tapped.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

class ItemClickNoOpListener implements View.OnClickListener {
    final PrivateMsgShieldActivity.ShieldListAdapter owner;

    ItemClickNoOpListener(PrivateMsgShieldActivity.ShieldListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
