/*
 * On a click, passes the grid's whole URL list with index 0, its item width and the clicked view
 * to the grid's listener, when one is set.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ImageGridView owner;

    ItemClickListener(ImageGridView imageGridView) {
        this.owner = imageGridView;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.itemClickListener != null) {
            this.owner.itemClickListener.onItemClick(this.owner.imageUrls, 0, this.owner.imageViewWidth, view);
        }
    }
}
