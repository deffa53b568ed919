/*
 * Click listener that forwards any click to its ItemMenuDialog's listener as button 4, and does
 * nothing while that listener is null.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.View;

class ItemMenuFourthButtonClickListener implements View.OnClickListener {

    final ItemMenuDialog owner;

    ItemMenuFourthButtonClickListener(ItemMenuDialog dialogFragment) {
        owner = dialogFragment;
    }

    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onButtonClick(4);
        }
    }
}
