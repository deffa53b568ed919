/*
 * A note row of the time list. The constructor sets item type 2, and the note's body is held both
 * as plain content and as a list of ArticleBean parts.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;

import java.util.List;

/** A note of the user: its text, pictures and article parts. */
public class MineTimeNoteBean extends MineTimeBaseBean {
    private List<ArticleBean> articleList;
    private String content;
    private int lineType;
    /**
     * picCount is stored apart from picList, so it need not equal the list's size.
     */
    private int picCount;
    private List<PicBean> picList;
    private String title;

    public List<ArticleBean> getArticleList() {
        return articleList;
    }

    public String getContent() {
        return content;
    }

    public int getLineType() {
        return lineType;
    }

    public int getPicCount() {
        return picCount;
    }

    public List<PicBean> getPicList() {
        return picList;
    }

    public String getTitle() {
        return title;
    }

    public MineTimeNoteBean() {
        itemType = 2;
    }

    public static class PicBean {
        public String url;
    }
}
