/*
 * Forwards a row click to the caller's listener, first reporting it on the owner's rootLayout
 * unless the owner is in select mode. The listener always receives rootLayout, whichever view was
 * tapped.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final OtherMessageItem owner;
    final View.OnClickListener listener;

    ReplyClickListener(OtherMessageItem owner, View.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if(!owner.selectMode) {
            owner.rootLayout.reportClick();
        }
        listener.onClick(owner.rootLayout);
    }
}
