/*
 * Opens the tapped ImageGridView image through the grid's item click listener, passing the URL
 * list, the index, the cell width and the view.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import base.util.log.Logger;

class TagClickListener implements View.OnClickListener {

    final ImageGridView owner;

    TagClickListener(ImageGridView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            if (owner.imageUrls != null && owner.imageUrls.isEmpty() == false) {
                // The index comes from a tag keyed by the view's own id, not from the plain tag; a
                // non-numeric value throws and is only logged.
                int index = Integer.valueOf(v.getTag(v.getId()).toString());
                // With exactly four images, tags above 1 shift down by one: tag 3 becomes 2 and
                // tag 2 becomes 1, while tags 0 and 1 stay as they are.
                if (owner.imageUrls.size() == 4 && index > 1) {
                    index--;
                }
                if (owner.itemClickListener != null) {
                    owner.itemClickListener.onItemClick(owner.imageUrls, index, owner.imageViewWidth, v);
                }
            }
        } catch (Exception ie) {
            Logger.log(ie.getMessage());
        }
    }
}
