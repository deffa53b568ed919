package cn.ralvitor.ecalendar.pad.bus.event;

/** Comments of an article changed. */
public class CommentSyncEvent {
    public long articleId;

    public CommentSyncEvent(long articleId) {
        this.articleId = articleId;
    }
}
