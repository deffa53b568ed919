/*
 * Closes the owning card's dialog when the cancel view is clicked.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class LifeGridCardCancelClickListener implements View.OnClickListener {
    final LifeGridCard owner;

    LifeGridCardCancelClickListener(LifeGridCard card) {
        this.owner = card;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
