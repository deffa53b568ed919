package cn.ralvitor.ecalendar.pad.tools.article;

import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean;

/** Holds the share result of the article being adjusted, from the detail screen to the editor. */
public class ArticleShareCacheStub {
    private static ArticleShareCacheStub instance;
    private ArticleShareResultBean.ArticleShareInfo shareInfo;

    public static synchronized ArticleShareCacheStub getInstance() {
        if (instance == null) {
            instance = new ArticleShareCacheStub();
        }
        return instance;
    }

    public void setShareInfo(ArticleShareResultBean.ArticleShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public ArticleShareResultBean.ArticleShareInfo getShareInfo() {
        return shareInfo;
    }
}
