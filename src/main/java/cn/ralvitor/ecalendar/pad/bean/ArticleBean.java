/*
 * Fills the post fields from one JSON text in a single parse call. Scalar keys are copied one to
 * one, and 0/1 flags become booleans. The images array fills both imageList and images,
 * praise_list entries go through PraiseItem.parse, and the optional inner_share and link_info
 * objects are read last. The two-argument parse runs the first one and then overwrites
 * displayMode.
 */
package cn.ralvitor.ecalendar.pad.bean;

import cn.ralvitor.ecalendar.pad.tools.life.addata.PraiseItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A life post as the detail page shows it, read from the "data" of the post detail answer (snake_case keys as
 * in LifeItem): author, texts, media, counts and states of the user (1 = liked/collected), shared content.
 */
public class ArticleBean {
    public String avatar = "";
    public String category = "";
    public String city = "";
    public String content = "";
    public String coverUrl = "";
    public String nick = "";
    public String remindJson = "";
    public String shareLink = "";
    public String shareTitle = "";
    public String shareUrl = "";
    public String timeText = "";
    public String title = "";
    public String topics = "";
    public String type = "";
    public String url = "";
    public String videoUrl = "";
    public int id;
    public int commentCount;
    public int completedTasks;
    public int dislikeCount;
    public int displayMode;
    public int gender;
    public int isCollected;
    public int isLiked;
    public int likeCount;
    public int likeState;
    public int postType;
    public int shareCount;
    public int shareType;
    public int showTime;
    public int source;
    public int sourceType;
    public int status;
    public boolean autoPlay;
    public boolean isExpert;
    public boolean isVip;
    public long publishTime;
    /**
     * Starts empty rather than null; parse replaces it with an array built from imageList, so both
     * hold the same urls after a successful parse.
     */
    public String[] images = new String[0];
    public ArrayList<String> imageList = new ArrayList<>();
    public ArrayList<PraiseItem> praiseList = new ArrayList<>();
    /**
     * Null when the post shares nothing; parse resets it to null before reading inner_share.
     */
    public InnerShare innerShare;
    /**
     * Never null: created here and again in parse, with an empty url when link_info is absent.
     */
    public LinkInfo linkInfo = new LinkInfo();

    /** A post or page shared inside this post. */
    public static class InnerShare {
        public String title;
        public String desc;
        public String imageUrl;
        public boolean isVideo;
    }

    public static class LinkInfo {
        public String url = "";
    }

    public void parse(String data) {
        try {
            // Text that is not a JSON object throws here, before any field is touched, so every
            // field keeps its earlier value.
            JSONObject json = new JSONObject(data);
            avatar = json.optString("avatar");
            category = json.optString("category");
            city = json.optString("city");
            content = json.optString("content");
            coverUrl = json.optString("cover_url");
            nick = json.optString("nick");
            remindJson = json.optString("remind_json");
            shareLink = json.optString("share_link");
            shareTitle = json.optString("share_title");
            shareUrl = json.optString("share_url");
            timeText = json.optString("time_text");
            title = json.optString("title");
            topics = json.optString("topics");
            type = json.optString("type");
            url = json.optString("url");
            videoUrl = json.optString("video_url");
            // The id comes from the post_id key, not from an id key.
            id = json.optInt("post_id");
            commentCount = json.optInt("comment_count");
            completedTasks = json.optInt("completed_tasks");
            dislikeCount = json.optInt("dislike_count");
            displayMode = json.optInt("display_mode");
            gender = json.optInt("gender");
            isCollected = json.optInt("is_collect");
            isLiked = json.optInt("is_praise");
            likeCount = json.optInt("praise_count");
            likeState = json.optInt("like_state");
            postType = json.optInt("post_type");
            shareCount = json.optInt("share_count");
            shareType = json.optInt("share_type");
            showTime = json.optInt("show_time");
            source = json.optInt("source");
            sourceType = json.optInt("source_type");
            status = json.optInt("status");
            // Only the value 1 counts as true; a missing key or any other number gives false.
            autoPlay = json.optInt("auto_play") == 1;
            isExpert = json.optInt("is_expert") == 1;
            isVip = json.optInt("is_vip") == 1;
            publishTime = json.optLong("publish_time");
            // The lists are replaced, not appended to, so parsing twice into the same bean does
            // not double the entries.
            imageList = new ArrayList<>();
            JSONArray imgs = json.optJSONArray("images");
            // A missing or non-array images key leaves both imageList and images empty.
            for (int i = 0; imgs != null && i < imgs.length(); i++) {
                imageList.add(imgs.optString(i));
            }
            images = imageList.toArray(new String[0]);
            praiseList = new ArrayList<>();
            JSONArray praises = json.optJSONArray("praise_list");
            for (int i = 0; praises != null && i < praises.length(); i++) {
                // Elements that are not objects are skipped, so praiseList can be shorter than
                // praise_list.
                JSONObject p = praises.optJSONObject(i);
                if (p != null) {
                    PraiseItem item = new PraiseItem();
                    item.parse(p);
                    praiseList.add(item);
                }
            }
            JSONObject share = json.optJSONObject("inner_share");
            // Reset first so a bean parsed again drops an earlier share when the new JSON has
            // none.
            innerShare = null;
            if (share != null) {
                innerShare = new InnerShare();
                innerShare.title = share.optString("title");
                innerShare.desc = share.optString("desc");
                innerShare.imageUrl = share.optString("image_url");
                innerShare.isVideo = share.optInt("is_video") == 1;
            }
            JSONObject link = json.optJSONObject("link_info");
            linkInfo = new LinkInfo();
            if (link != null) {
                linkInfo.url = link.optString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Reads a post handed over by a list, whose display mode the list already knows. */
    public void parse(int displayMode, String data) {
        parse(data);
        // Set after parse so it overrides display_mode from the JSON. If the text fails to parse,
        // the other fields keep their old values but displayMode still changes.
        this.displayMode = displayMode;
    }
}
