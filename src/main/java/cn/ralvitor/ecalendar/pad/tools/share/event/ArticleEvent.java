/*
 * Event posted on EventBus with an int type code and one payload chosen by constructor: an article
 * bean, a number, or a visibility flag. ArticleRepository posts type 1 with the edited bean and
 * type 2 with a deleted article's id.
 */
package cn.ralvitor.ecalendar.pad.tools.share.event;

import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;

public class ArticleEvent {
    private int type;
    private ECalendarTableArticleBean article;
    private int number;
    /**
     * Starts true, so only the boolean constructor can make isVisible return false.
     */
    private boolean visible = true;

    public ArticleEvent(int type, ECalendarTableArticleBean article) {
        this.type = type;
        this.article = article;
    }

    public ArticleEvent(int type, int number) {
        this.type = type;
        this.number = number;
    }

    public ArticleEvent(int type, boolean visible) {
        this.type = type;
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public ArticleEvent(int type) {
        this.type = type;
    }

}
