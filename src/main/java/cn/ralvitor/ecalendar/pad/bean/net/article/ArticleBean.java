package cn.ralvitor.ecalendar.pad.bean.net.article;

import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean.ArticleShareInfo.SensitiveContent;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** One part of an article: type "txt" with its text in data, or "img" with the picture's path or url and size. */
public class ArticleBean implements MultiItemEntity {
    public String type;
    public String data;
    public int w;
    public int h;
    public SensitiveContent sensitiveInfo;

    /** 1 for text, 2 for a picture. */
    @Override
    public int getItemType() {
        return "img".equals(type) ? 2 : 1;
    }
}
