/*
 * Reads one feed entry from JSON into a flat set of public fields that the list screens then read
 * and write directly. Many fields are aliases: parse copies one JSON value into several fields,
 * and fills a missing key from another field already read. Numeric ids and types keep their
 * previous value when the key is missing, while strings reset to "". Lists are appended to, not
 * cleared, so each call adds to whatever the object already holds.
 */
package cn.ralvitor.ecalendar.pad.tools.life.addata;

import cn.ralvitor.ecalendar.pad.bean.LifeUserBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.tools.life.LifeEventInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One card of the life feed, a related-reading list or a timeline ad slot, read from server JSON.
 * The list screens keep their view state (read marks, remind state, loaded ad) on it as well.
 */
public class LifeItem {

    /** A reason offered in the "don't want to see" menus; kept short-keyed in LifeRecordJson. */
    public static class DislikeItem {
        /**
         * Gson maps these to the one-letter keys, so stored records stay small.
         */
        @SerializedName("a")
        public int id;
        @SerializedName("b")
        public String text = "";
        /**
         * transient, so Gson skips these menu selection flags; they are UI state only and are not
         * stored.
         */
        public transient boolean checked;
        public transient boolean selected;
    }

    public static class PictureInfo {
        public int type;
        public String url = "";
        public String thumbUrl = "";
        /**
         * Filled from width_s and height_s; parse falls back to the full-size width and height
         * when those keys are missing.
         */
        public int thumbWidth;
        public int thumbHeight;
        public int width;
        public int height;
    }

    public static class CommentInfo {
        public int praise;
        public int comment;
    }

    public static class TopicInfo {
        public long id;
        public String imagePath = "";
    }

    public static class TimeInfo {
        public long millis;
    }

    public long id;
    public long itemId;
    public long postId;
    public long collectId;
    public long contentId;
    public int type;
    public int itemType;
    public int cardType;
    public int contentType;
    public int viewType;
    public String title = "";
    public String subtitle = "";
    public String desc = "";
    public String url = "";
    public String webUrl = "";
    public String shareLink = "";
    public String action = "";
    public String actionType = "";
    public String actionUrl = "";
    public String openType = "";
    public String feedType = "";
    public String specialSubject = "";
    public String moreUrl = "";
    public String domain = "";
    public String contactScheme = "";
    public String from = "";
    public String subject = "";
    public String subjectId = "";
    public String subjectColor = "";
    public String label = "";
    public String labelText = "";
    public String labelColor = "";
    public String tag = "";
    public String tagName = "";
    public String tagCode = "";
    public String countText = "";
    public String uuid = "";
    public String adArgs = "";
    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<String> imageUrls = new ArrayList<>();
    public ArrayList<String> mediaList = new ArrayList<>();
    public ArrayList<String> pictures = new ArrayList<>();
    public ArrayList<PictureInfo> pictureInfos = new ArrayList<>();
    public ArrayList<CharSequence> tags = new ArrayList<>();
    public ArrayList<DislikeItem> dislikeItems = new ArrayList<>();
    public String dislikeTitle = "";
    public List<VideoBean> videoList = new ArrayList<>();
    /**
     * Stays null unless the JSON has an "event" object, and activityInfo then points to the same
     * instance.
     */
    public LifeEventInfo eventInfo;
    public LifeEventInfo activityInfo;
    public CommentInfo commentBean;
    /** The reader shown by a readers row (UserReadItemView). */
    public LifeUserBean userBean;
    public TopicInfo topic;
    /**
     * Created up front, so timeInfo is never null, unlike topic, userBean and commentBean, which
     * stay null without their JSON objects.
     */
    public TimeInfo timeInfo = new TimeInfo();

    /** Ad source of the card ("gdt", "toutiao", "kuaima", "baidu" ...) and the channels that may fill it. */
    public String source = "";
    public String adSource = "";
    public String adPlatform = "";
    public String dataSource = "";
    public String platform = "";
    public String adChannels = "";
    public String adSources = "";
    public long adId;
    public String adKey = "";
    public String adCode = "";
    public String adPosId = "";
    public String adTag = "";
    public String adSlot = "";
    public String adStyle = "";
    public String adPlacementId = "";
    public String adLoadParam = "";
    public int adExtra;
    public String adTitle = "";
    public String adDesc = "";
    public int adType;
    public int isAd;
    public AdItem adData;
    public String pageId = "";
    public String pageName = "";
    public int sourceType;
    public int moduleType;
    public int downloadType;
    public int canClose;
    public int closeable;
    public int deletable;
    public int deleteFlag;
    public int deleteMode;
    public String closeParam = "";
    public ArrayList<DislikeItem> closeExtra = new ArrayList<>();
    public ArrayList<DislikeItem> closeOptions = new ArrayList<>();
    public ArrayList<DislikeItem> deleteInfo = new ArrayList<>();
    public ArrayList<DislikeItem> dislikeInfo = new ArrayList<>();
    public ArrayList<DislikeItem> feedbackData = new ArrayList<>();
    public ArrayList<DislikeItem> feedbackList = new ArrayList<>();
    public String feedbackKey = "";
    public String extraId = "";
    public String extraKey = "";
    public String statKey = "";
    public int statType;
    public int statArgs;
    public String statJson = "";
    public String statsJson = "";
    public String statsTag = "";
    public String trackTag = "";
    public String trackKey = "";
    public String trackValue = "";
    public String eventData = "";
    public int exposureData;
    public int exposureExtra;
    public String contentTag = "";
    public String contentExtra = "";
    public String reportType = "";
    public String reportExtra = "";
    public String passInfo = "";
    public String thirdPvUrl = "";
    public String thirdClickUrl = "";
    public String thirdStatsShow = "";
    public String thirdStatsClick = "";
    public String viewStats = "";
    public String clickStats = "";
    public String collId = "";
    public String headlineCategoryId = "";
    public String rcmdTagType = "";
    public int requireUserid;
    public int requireLoc;
    public int isPlayVideo;

    public int viewCount;
    public int seeCount;
    public int readCount;
    public int commentCount;
    public int praiseCount;
    public int praiseNum;
    public int praiseState;
    public int hasPraised;
    public int likeCount;
    public int likeStatus;
    public int shareCount;
    public int collectCount;
    public int collectStatus;
    public int focusCount;
    public int focusNum;
    public int isFocus;
    public int addedCount;
    public long addedTime;

    /** Server marks of the last-read position and the view state the lists keep on the item. */
    public int isLastRead;
    public int readMark;
    public int tipFlag;
    public long lastReadTime;
    public long readTime;
    public long timestamp;
    public long tipTime;
    public boolean showLastRead;
    public boolean showPreferences;
    public boolean showTip;
    public boolean clicked;
    public boolean isRead;
    public boolean hasMedia;
    public int readState;
    public int showState;
    public int state;
    public int status;
    public int selected;
    public int displayFlag;
    public int sortIndex;
    public long categoryId;
    public long tabId;
    public int localCount;
    public int localEventId;
    public int count;
    /**
     * Starts at -1, and parse never touches the remind fields; they only change outside parse.
     */
    public long remindId = -1;
    public int remindState;
    public int remindCount;

    public void parseJson(JSONObject obj) {
        // Same as parse; both names read the object the same way.
        parse(obj);
    }

    /** Reads the item; a missing key keeps the field's default. */
    public void parse(JSONObject obj) {
        // A null object leaves every field as it was.
        if (obj == null) {
            return;
        }
        // Falling back to the current id means a missing key keeps the old value, 0 on a new item.
        id = obj.optLong("id", id);
        // The ids cascade: with {"id":5,"tid":9}, itemId, collectId and contentId become 5, and
        // postId becomes 9 because post_id is missing and tid is used.
        itemId = obj.optLong("item_id", id);
        postId = obj.optLong("post_id", obj.optLong("tid", itemId));
        collectId = obj.optLong("collect_id", id);
        contentId = obj.optLong("content_id", id);
        // Types cascade too: {"type":2,"content_type":7} gives itemType 2, cardType 2, contentType
        // 7 and viewType 7.
        type = obj.optInt("type", type);
        itemType = obj.optInt("item_type", type);
        cardType = obj.optInt("card_type", itemType);
        contentType = obj.optInt("content_type", itemType);
        viewType = obj.optInt("view_type", contentType);
        title = obj.optString("title", "");
        subtitle = obj.optString("subtitle", "");
        desc = obj.optString("desc", "");
        url = obj.optString("url", "");
        // webUrl always mirrors url; they are never read separately here.
        webUrl = url;
        shareLink = obj.optString("share_link", "");
        action = obj.optString("action", "");
        actionType = obj.optString("action_type", "");
        // Without action_url, the plain action string is used as the url.
        actionUrl = obj.optString("action_url", action);
        openType = actionType;
        feedType = obj.optString("feed_type", "");
        specialSubject = obj.optString("special_subject", "");
        moreUrl = obj.optString("more_url", "");
        domain = obj.optString("domain", "");
        contactScheme = obj.optString("contact_scheme", "");
        from = obj.optString("from", "");
        subject = obj.optString("subject", "");
        subjectId = obj.optString("subject_id", "");
        subjectColor = obj.optString("subject_color", "");
        // label and labelText both alias subject, and labelColor aliases subjectColor.
        label = subject;
        labelText = subject;
        labelColor = subjectColor;
        tag = obj.optString("tag", "");
        // tagName falls back to the tag value read just above.
        tagName = obj.optString("tag_name", tag);
        tagCode = obj.optString("tag_code", "");
        countText = obj.optString("count_text", "");
        uuid = obj.optString("uuid", "");
        adArgs = obj.optString("ad_args", "");
        readStrings(obj.optJSONArray("images"), images);
        // imageUrls starts as a copy of the "images" list; the picture loop below adds to it only
        // when that list is empty.
        imageUrls.addAll(images);
        readStrings(obj.optJSONArray("media"), mediaList);
        JSONArray pics = obj.optJSONArray("pictures");
        for (int i = 0; pics != null && i < pics.length(); i++) {
            JSONObject p = pics.optJSONObject(i);
            // Entries that are not objects are skipped, so pictureInfos can be shorter than the
            // JSON array.
            if (p == null) {
                continue;
            }
            PictureInfo info = new PictureInfo();
            info.type = p.optInt("type");
            info.url = p.optString("url", "");
            // A missing thumbnail url falls back to the full-size url.
            info.thumbUrl = p.optString("url_s", info.url);
            info.width = p.optInt("width");
            info.height = p.optInt("height");
            info.thumbWidth = p.optInt("width_s", info.width);
            info.thumbHeight = p.optInt("height_s", info.height);
            pictureInfos.add(info);
            pictures.add(info.url);
            // With images ["a"] and two pictures, imageUrls stays ["a"]; with no images it becomes
            // both picture urls in order.
            if (images.isEmpty()) {
                imageUrls.add(info.url);
            }
        }
        JSONArray tagArray = obj.optJSONArray("tags");
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            tags.add(tagArray.optString(i));
        }
        JSONObject dislike = obj.optJSONObject("dislike");
        if (dislike != null) {
            dislikeTitle = dislike.optString("title", "");
            JSONArray reasons = dislike.optJSONArray("items");
            for (int i = 0; reasons != null && i < reasons.length(); i++) {
                JSONObject r = reasons.optJSONObject(i);
                if (r != null) {
                    DislikeItem d = new DislikeItem();
                    d.id = r.optInt("id");
                    d.text = r.optString("text", "");
                    dislikeItems.add(d);
                }
            }
        }
        // All six lists become the same ArrayList as dislikeItems, so a checked or selected flag
        // set through one is seen through all. Without a "dislike" object they share the empty
        // list.
        closeExtra = closeOptions = deleteInfo = dislikeInfo = feedbackData = feedbackList = dislikeItems;
        // feedbackKey carries the menu title, not a key from the JSON.
        feedbackKey = dislikeTitle;
        JSONObject event = obj.optJSONObject("event");
        if (event != null) {
            // Both fields hold one shared LifeEventInfo.
            eventInfo = activityInfo = new LifeEventInfo(event);
        }
        JSONObject stats = obj.optJSONObject("stats");
        // Without "stats", the counters keep their previous values and commentBean is not
        // replaced.
        if (stats != null) {
            commentBean = new CommentInfo();
            commentBean.praise = stats.optInt("praise");
            commentBean.comment = stats.optInt("comment");
            // The single "view" count goes into three fields; praise and is_praise are spread the
            // same way below.
            viewCount = seeCount = readCount = stats.optInt("view");
            commentCount = commentBean.comment;
            praiseCount = praiseNum = likeCount = commentBean.praise;
            shareCount = stats.optInt("share");
            collectCount = stats.optInt("collect");
            focusCount = focusNum = stats.optInt("focus");
            praiseState = hasPraised = likeStatus = stats.optInt("is_praise");
            collectStatus = stats.optInt("is_collect");
            isFocus = stats.optInt("is_focus");
        }
        JSONObject topicJson = obj.optJSONObject("topic");
        if (topicJson != null) {
            topic = new TopicInfo();
            topic.id = topicJson.optLong("id");
            topic.imagePath = topicJson.optString("image", "");
        }
        JSONObject user = obj.optJSONObject("user");
        if (user != null) {
            userBean = new LifeUserBean();
            userBean.avatar = user.optString("avatar", "");
            userBean.nick = user.optString("nick", "");
            userBean.desc = user.optString("desc", "");
            JSONArray userPics = user.optJSONArray("pics");
            // A missing "pics" array gives a zero-length array, so the loop never runs and the
            // null userPics is never read.
            userBean.pics = new String[userPics == null ? 0 : userPics.length()];
            for (int i = 0; i < userBean.pics.length; i++) {
                userBean.pics[i] = userPics.optString(i);
            }
            userBean.showTime = user.optInt("show_time");
            // optString without a default yields "" when "time" is missing.
            userBean.time = user.optString("time");
        }
        // A missing "time" gives 0, not the previous value.
        timeInfo.millis = obj.optLong("time", 0L);
        // One "source" value fills five fields, so they cannot differ after parse.
        source = adSource = adPlatform = dataSource = platform = obj.optString("source", "");
        adChannels = adSources = obj.optString("channels", "");
        adId = obj.optLong("ad_id", 0L);
        adKey = adTag = adSlot = adPlacementId = obj.optString("ad_key", "");
        adCode = obj.optString("ad_code", "");
        adPosId = obj.optString("ad_pos_id", "");
        adStyle = obj.optString("ad_style", "");
        // The string "ad_extra" goes to adLoadParam, while the int adExtra comes from
        // "ad_extra_type".
        adLoadParam = obj.optString("ad_extra", "");
        adExtra = exposureData = obj.optInt("ad_extra_type");
        // The ad texts are the card's own title and desc, read earlier in this method.
        adTitle = title;
        adDesc = desc;
        adType = exposureExtra = obj.optInt("ad_type");
        // Derived from adId: ad_id 12345 gives 1; a missing, zero or negative id gives 0.
        isAd = adId > 0 ? 1 : 0;
        sourceType = obj.optInt("source_type");
        moduleType = obj.optInt("module_type");
        downloadType = obj.optInt("download_type");
        // Defaults to 1 when "can_close" is missing, so all five close and delete flags are then
        // set.
        canClose = closeable = deletable = deleteFlag = deleteMode = obj.optInt("can_close", 1);
        closeParam = obj.optString("close_param", "");
        extraId = extraKey = obj.optString("extra", "");
        statKey = obj.optString("stat_type", "");
        // Defaults to "{}", so a missing key still gives a string that parses as an empty JSON
        // object.
        statJson = statsJson = obj.optString("stats_json", "{}");
        // The int stat_args fills both statArgs and statType, while statKey above comes from the
        // string "stat_type".
        statArgs = statType = obj.optInt("stat_args");
        statsTag = trackTag = trackKey = obj.optString("stats_tag", "");
        // One stats_extra string fills all five fields.
        trackValue = eventData = contentTag = contentExtra = reportExtra = obj.optString("stats_extra", "");
        reportType = obj.optString("report_type", "");
        passInfo = obj.optString("pass_info", "");
        thirdPvUrl = thirdStatsShow = viewStats = obj.optString("third_pv_url", "");
        thirdClickUrl = thirdStatsClick = clickStats = obj.optString("third_click_url", "");
        collId = obj.optString("coll_id", "");
        headlineCategoryId = obj.optString("headline_category_id", "");
        rcmdTagType = obj.optString("rcmd_tag_type", "");
        requireUserid = obj.optInt("require_userid");
        requireLoc = obj.optInt("require_loc");
        isPlayVideo = obj.optInt("is_play_video");
        isLastRead = readMark = tipFlag = obj.optInt("is_last_read");
        // One last_read_time value fills four time fields; a missing key gives 0.
        lastReadTime = readTime = timestamp = tipTime = obj.optLong("last_read_time", 0L);
        addedTime = obj.optLong("added_time", 0L);
    }

    private static void readStrings(JSONArray array, ArrayList<String> into) {
        // A null array adds nothing; each entry is appended as a string after whatever the list
        // already holds.
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.optString(i));
        }
    }
}
