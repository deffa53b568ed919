/*
 * Converts the data JSON of an article row to typed parts, author and music, and back again.
 * parseDataJson fills articles, authorInfo, musicInfo and creatorId from the JSON keys, and
 * buildData (or toDataStr) writes the same keys from the current fields. Callers edit the fields
 * between the two calls; parsing replaces the part list rather than merging into it.
 */
package cn.ralvitor.ecalendar.pad.bean;

import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean.ArticleShareInfo.SensitiveContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of line type 10 (an article): its data JSON holds the parts ("articles", each with type, data, w, h),
 * the author ("author") and the background music ("music").
 */
public class ECalendarTableArticleBean extends EcalendarTableDataBean {
    public List<ArticleBean> articles = new ArrayList<>();
    public ArticleAuthorInfo authorInfo;
    public ArticleMusicInfo musicInfo;
    public long creatorId;
    public SensitiveContent sensitiveContent;
    public SensitiveContent sensitiveProducer;

    @Override
    public void parseDataJson(String strJson) {
        // These are reset before the empty check, so re-parsing an empty or different JSON leaves
        // no parts, author or music from an earlier parse.
        articles = new ArrayList<>();
        authorInfo = null;
        musicInfo = null;
        if (strJson == null || strJson.length() == 0) {
            return;
        }
        // Only the JSONObject constructor can throw here, because the opt reads give "" or 0 for
        // missing keys. A string that is not a JSON object therefore leaves the parts empty and
        // author and music null.
        try {
            JSONObject json = new JSONObject(strJson);
            creatorId = json.optLong("creator_id");
            JSONArray array = json.optJSONArray("articles");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries of the array that are not objects are skipped, so the part list can
                    // be shorter than the array: [{...}, 5, {...}] yields two parts.
                    if (item == null) {
                        continue;
                    }
                    ArticleBean bean = new ArticleBean();
                    bean.type = item.optString("type");
                    bean.data = item.optString("data");
                    bean.w = item.optInt("w");
                    bean.h = item.optInt("h");
                    articles.add(bean);
                }
            }
            // author and music stay null when their keys are absent, which lets callers tell a
            // missing author from an empty one.
            JSONObject author = json.optJSONObject("author");
            if (author != null) {
                authorInfo = new ArticleAuthorInfo();
                authorInfo.name = author.optString("name");
                authorInfo.showFlag = author.optInt("show_flag");
                authorInfo.userNick = author.optString("user_nick");
                authorInfo.userLogo = author.optString("user_logo");
                authorInfo.type = author.optInt("type");
            }
            JSONObject music = json.optJSONObject("music");
            if (music != null) {
                musicInfo = new ArticleMusicInfo();
                musicInfo.title = music.optString("title");
                musicInfo.url = music.optString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The data JSON of the current parts, author and music, under the keys parseDataJson reads. */
    public String buildData() {
        JSONObject json = new JSONObject();
        try {
            json.put("creator_id", creatorId);
            JSONArray array = new JSONArray();
            // A null list is written as an empty array, so a later parseDataJson finds "articles"
            // and yields an empty list.
            if (articles != null) {
                for (ArticleBean bean : articles) {
                    JSONObject item = new JSONObject();
                    item.put("type", bean.type);
                    item.put("data", bean.data);
                    item.put("w", bean.w);
                    item.put("h", bean.h);
                    array.put(item);
                }
            }
            json.put("articles", array);
            // author and music are written only when set; leaving them out makes the next
            // parseDataJson return them as null.
            if (authorInfo != null) {
                JSONObject author = new JSONObject();
                author.put("name", authorInfo.name);
                author.put("show_flag", authorInfo.showFlag);
                author.put("user_nick", authorInfo.userNick);
                author.put("user_logo", authorInfo.userLogo);
                author.put("type", authorInfo.type);
                json.put("author", author);
            }
            if (musicInfo != null) {
                JSONObject music = new JSONObject();
                music.put("title", musicInfo.title);
                music.put("url", musicInfo.url);
                json.put("music", music);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException, the keys put before it are still returned.
        return json.toString();
    }

    public String toDataStr() {
        return buildData();
    }

    /** Who wrote the article: a name the user typed (shown while showFlag is 1) or, type 1, the account's nick and logo. */
    public static class ArticleAuthorInfo {
        public String name;
        public int showFlag;
        public String userNick;
        public String userLogo;
        public int type;

        /**
         * Only 1 shows the typed name; 0 or any other value hides it.
         */
        public boolean isShow() {
            return showFlag == 1;
        }
    }

    /**
     * Background music of the article: its title and url, under the keys "title" and "url" of
     * "music".
     */
    public static class ArticleMusicInfo {
        public String title;
        public String url;
    }
}
