package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.tools.life.addata.FeedItem;

/**
 * Runs after layout, when the text view knows its line count, to cut the text to its line limit.
 */
class EllipsizeRunnable implements Runnable {
    private final TopicAndUrlTextView view;
    private final FeedItem item;

    EllipsizeRunnable(TopicAndUrlTextView view, FeedItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        view.appendEllipsis(item);
    }
}
