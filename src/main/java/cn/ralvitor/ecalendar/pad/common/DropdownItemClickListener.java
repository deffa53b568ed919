/*
 * Forwards a dropdown list click to the MenuPopup's own item listener, then closes its popup
 * window, so that listener runs while the popup is still showing.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.View;
import android.widget.AdapterView;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final MenuPopup owner;

    DropdownItemClickListener(MenuPopup menuPopup) {
        this.owner = menuPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.itemClickListener.onItemClick(parent, view, position, id);
        this.owner.popupWindow.dismiss();
    }
}
