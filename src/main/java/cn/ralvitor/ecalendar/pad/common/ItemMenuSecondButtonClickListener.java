/*
 * Click listener that forwards any click to its ItemMenuDialog's listener as button 2, and does
 * nothing while that listener is null.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.View;

class ItemMenuSecondButtonClickListener implements View.OnClickListener {

    final ItemMenuDialog owner;

    ItemMenuSecondButtonClickListener(ItemMenuDialog dialogFragment) {
        owner = dialogFragment;
    }

    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onButtonClick(2);
        }
    }
}
