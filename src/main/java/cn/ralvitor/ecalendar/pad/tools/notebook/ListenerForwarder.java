/*
 * Relays delete and click events from an image item to the owning RecordsPicturesLayout's
 * listener, and also removes the picture from the layout on delete.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

class ListenerForwarder implements NoticeImageItem.ImageOpeListener {

    final RecordsPicturesLayout owner;

    ListenerForwarder(RecordsPicturesLayout recordsPicturesLayout) {
        this.owner = recordsPicturesLayout;
    }

    @Override
    public void onDeleteClick(String imagePath, NoticeImageItem noticeImageItem, int index) {
        if (this.owner.listener != null) {
            this.owner.listener.onDeleteClick(imagePath, noticeImageItem, index);
        }
        // Removal follows the listener call and happens even when no listener is set.
        this.owner.removePicture(noticeImageItem, index);
    }

    @Override
    public void onImageClick(String imagePath, NoticeImageItem noticeImageItem) {
        this.owner.listener.onImageClick(imagePath, noticeImageItem);
    }
}
