package cn.ralvitor.ecalendar.pad.tools.notebook;

class ListenerForwarder implements NoticeImageItem.ImageOpeListener {

    final RecordsPicturesLayout owner;

    ListenerForwarder(RecordsPicturesLayout recordsPicturesLayout) {
        this.owner = recordsPicturesLayout;
    }

    @Override
    public void onDeleteClick(String str, NoticeImageItem noticeImageItem, int i) {
        if (this.owner.listener != null) {
            this.owner.listener.onDeleteClick(str, noticeImageItem, i);
        }
        this.owner.removePicture(noticeImageItem, i);
    }

    @Override
    public void onImageClick(String str, NoticeImageItem noticeImageItem) {
        this.owner.listener.onImageClick(str, noticeImageItem);
    }
}
