/*
 * Keeps one process-wide ArticleShareInfo, with the holder created lazily by getInstance behind a
 * double null check. The info is null until setShareInfo is called, and each set replaces the
 * previous value outright.
 */
package cn.ralvitor.ecalendar.pad.tools.share2;

import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean;

public class ArticleShareCache {
    private static ArticleShareCache instance;
    private ArticleShareResultBean.ArticleShareInfo shareInfo;

    public static ArticleShareCache getInstance() {
        if (instance == null) {
            synchronized (ArticleShareCache.class) {
                if (instance == null) {
                    instance = new ArticleShareCache();
                }
            }
        }
        return instance;
    }

    public ArticleShareResultBean.ArticleShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ArticleShareResultBean.ArticleShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
