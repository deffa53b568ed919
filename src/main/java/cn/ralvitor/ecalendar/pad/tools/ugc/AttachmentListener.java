/*
 * Responds to taps in the attachment view: item taps open the media through the owner, delete taps
 * remove one matching entry, and add taps do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.refactoring.bean.data.MediaItem;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordAttachmentView;

class AttachmentListener implements RecordAttachmentView.AttachmentListener {

    final AddRecordFragment owner;

    AttachmentListener(AddRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAddClick() {
    }

    @Override
    public void onDeleteClick(MediaItem item) {
        // Voice items are searched first. The first item whose path contains the deleted path is
        // removed, message 2001 is sent and mediaListener is told of the path. A picture match
        // gets only the refresh message.
        for (int i = 0; i < owner.voiceItems.size(); i++) {
            if (owner.voiceItems.get(i).path.contains(item.path)) {
                owner.voiceItems.remove(i);
                owner.handler.sendEmptyMessage(2001);
                if (owner.mediaListener != null) owner.mediaListener.onPathRemoved(item.path);
                return;
            }
        }
        for (int i = 0; i < owner.pictureItems.size(); i++) {
            if (owner.pictureItems.get(i).path.contains(item.path)) {
                owner.pictureItems.remove(i);
                owner.handler.sendEmptyMessage(2001);
                return;
            }
        }
    }

    @Override
    public void onItemClick(MediaItem item) {
        owner.openMedia(item);
    }

}
