/*
 * Builds a feed post from one JSON object returned by the server, pulling author, cover, images,
 * stats, circle, share and ad data into public fields that views read directly. parse rejects any
 * type other than RTEXT, PHOTO or EXT_URL by returning null, and derives timeText, tags and the
 * image list from the values it has already read. getContent picks the text that stands for the
 * post, and parse calls it to build tags, so type, content and summary must be set before that
 * call. The object passed in is kept in rawJson alongside the parsed fields.
 */
package cn.ralvitor.ecalendar.pad.tools.life.addata;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.bean.gson.FishActivityBeanExtend;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.LifeCommentApi;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedItem {

    public int id = 0;
    public String avatar = "";
    public String nick = "";
    public String lastUserNick = "";
    public String lastUserAvatar = "";
    public String lastUserTag = "";
    public String userKey = "";//用户id
    public int sex = -1;
    public int userStatus = -1;
    public boolean isVip;
    public boolean isExpert;
    public String coverUrl = "";
    public int coverWidth = 0;
    public int coverHeight = 0;
    public String content = "";
    public int circleIsCity;//是否是同城圈子
    public String title = "";
    public String summary = "";
    public int highlight = 0;
    public FishActivityBeanExtend activity = null;
    public ArrayList<CharSequence> tags = null;
    public String shareLink = "";
    public String goOutUrl = "";
    public String timeText = "";
    public ArrayList<String> images = new ArrayList<>();
    public int userLiked = 0;//是否点过赞
    public int userUnliked = 0;//是否点过踩
    public int likeCount = 0;
    public int unlikeCount = 0;
    public int commentCount = 0;
    public int isMyPost = 0;
    public int gdtDisplay = 0;
    public int collectCount = 0;
    public int isCollected = 0;
    /**
     * parse overwrites this default with optString's "" when the key is missing, so a post without
     * a type is rejected rather than treated as PHOTO.
     */
    public String type = "PHOTO";//RTEXT富文本，EXT_URL拉取外部url，PHOTO图片
    public ShareInfo shareInfo;
    public String callbackData = "";
    public ArrayList<PraiseItem> praiseList = new ArrayList<>();//点赞用户列表

    public int shareCount;
    public int isAnchor = 0;
    public boolean forbidden = false;// 帖子是否被封禁
    public long createTime;
    public String contentModel = "";
    public String circleId = "";
    public String circleName = "";
    public LifeTimeMainBgBean ads;
    /**
     * 存储原始json数据
     */
    public JSONObject rawJson;

    /**
     * Returns summary for RTEXT and content for PHOTO and EXT_URL; any other type, including the
     * empty string parse stores for a missing key, gives an empty string.
     */
    public String getContent() {
        if (type.equals("RTEXT")) {
            return summary;
        } else if (type.equals("PHOTO")) {
            return content;
        } else if (type.equals("EXT_URL")) {
            return content;
        } else {
            return "";
        }
    }

    /**
     * Returns null for a null object or an unsupported type; otherwise any field absent from the
     * JSON keeps its default, mostly empty strings and zeros.
     */
    public static FeedItem parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        FeedItem feed = new FeedItem();
        feed.id = obj.optInt("id", 0);
        feed.type = obj.optString("type", "");
        feed.title = obj.optString("title", "");
        feed.content = obj.optString("content", "");
        feed.summary = obj.optString("summary", "");
        // Only these three types are parsed; the else branch returns before circle, share and ads
        // are read.
        if (feed.type.equals("RTEXT") || feed.type.equals("PHOTO") || feed.type.equals("EXT_URL")) {
            JSONArray praiseArray = obj.optJSONArray("praise_list");
            if (praiseArray != null && praiseArray.length() > 0) {
                int length = praiseArray.length();
                for (int i = 0; i < length; i++) {
                    try {
                        JSONObject item = praiseArray.getJSONObject(i);
                        PraiseItem praiseItem = new PraiseItem();
                        praiseItem.parse(item);
                        feed.praiseList.add(praiseItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An entry that cannot be read as an object stops the loop but keeps the
                        // items parsed before it; if the third of five fails, two praise items
                        // remain.
                        break;
                    }
                }
            }
            JSONObject user = obj.optJSONObject("user");
            if (user != null) {
                feed.avatar = user.optString("avatar", "");
                feed.nick = user.optString("nick", "");
                feed.userKey = user.optString("userKey", "");
                feed.sex = user.optInt("sex", -1);
                feed.lastUserNick = user.optString("last_user_nick", "");
                feed.lastUserAvatar = user.optString("last_user_avatar", "");
                feed.lastUserTag = user.optString("last_user_tag", "");
                // optInt without a default gives 0 for a missing status, not the field's -1.
                feed.userStatus = user.optInt("status");
                feed.isVip = user.optInt("vip_status", 0) == 1;
                feed.isExpert = user.optInt("expert_status", 0) == 1;
            }
            JSONObject photo = obj.optJSONObject("cover");
            if (photo != null) {
                feed.coverUrl = photo.optString("url", "");
                feed.coverWidth = photo.optInt("width");
                feed.coverHeight = photo.optInt("height");
            }
            // attachment_address holds JSON encoded inside a string, so it is parsed a second time
            // and only its img array is read; a parse error is printed and the post is still
            // returned with whatever images were added before it.
            String attachment = obj.optString("attachment_address", "");
            if (!TextUtils.isEmpty(attachment)) {
                try {
                    JSONObject address = new JSONObject(attachment);
                    JSONArray imgArray = address.optJSONArray("img");
                    int length = imgArray != null ? imgArray.length() : 0;
                    for (int i = 0; i < length; i++) {
                        feed.images.add(imgArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String activeJson = obj.optString("active_json", "");
            if (!TextUtils.isEmpty(activeJson)) {
                feed.activity = new Gson().fromJson(activeJson, FishActivityBeanExtend.class);
            }
            feed.highlight = obj.optInt("highlight", 0);
            feed.shareLink = obj.optString("share_link", "");
            feed.forbidden = obj.optBoolean("isForbiden");
            feed.goOutUrl = obj.optString("go_out", "");
            feed.userLiked = obj.optInt("is_like", 0);
            feed.userUnliked = obj.optInt("is_unlike", 0);
            feed.createTime = obj.optLong("create_time", 0);
            // createTime is 0 when create_time is missing, and that 0 is what gets formatted here.
            feed.timeText = ViewUtils.formatTime(feed.createTime);
            // Tags come from getContent and goOutUrl, so this line depends on type, content,
            // summary and go_out all being read above it.
            feed.tags = LifeCommentApi.linkifyAll(feed.getContent(), feed.goOutUrl,true);
            JSONObject stats = obj.optJSONObject("stats");
            if (stats != null) {
                feed.likeCount = stats.optInt("like", 0);
                feed.unlikeCount = stats.optInt("unlike", 0);
                feed.shareCount = stats.optInt("share", 0);
                feed.commentCount = stats.optInt("comments", 0);
                feed.collectCount = stats.optInt("collectNum", 0);
                feed.isCollected = stats.optInt("isCollect", 0);
            }
            // With source_type 0 and an empty last user tag, the tag falls back to the formatted
            // create time; a missing source_type reads as -1, so the tag is left as it was.
            if (obj.optInt("source_type", -1) == 0 && TextUtils.isEmpty(feed.lastUserTag)) {
                feed.lastUserTag = ViewUtils.formatTime(feed.createTime);
            }
            feed.isMyPost = obj.optInt("is_my_post", 0);
            // The cover becomes the only image when the attachment gave none, so a post with a
            // cover URL always has at least one image.
            if (feed.images.size() == 0 && !TextUtils.isEmpty(feed.coverUrl)) {
                feed.images.add(feed.coverUrl);
            }
            feed.gdtDisplay = obj.optInt("gdt_display", 0);
            feed.callbackData = obj.optString("callbackData", "");
            feed.isAnchor = obj.optInt("is_anchor");
            feed.contentModel = obj.optString("content_model");
        } else {
            return null;
        }
        JSONObject circle = obj.optJSONObject("circle");
        if (null != circle) {
            feed.circleId = circle.optString("id", "");
            feed.circleName = circle.optString("name", "");
            feed.circleIsCity = circle.optInt("is_city_circle");
        }
        // The same object passed in is stored, so later changes to it show through rawJson.
        feed.rawJson = obj;
        JSONObject shareJson = obj.optJSONObject("share_json");
        if (shareJson != null) {
            feed.shareInfo = new ShareInfo();
            feed.shareInfo.parseJson(shareJson);
        }
        // The ads bean receives the post id, counts and like state copied from the feed; this must
        // stay after the stats block, or it would copy the zero defaults.
        JSONObject adsObj = obj.optJSONObject("ads");
        if (adsObj != null) {
            feed.ads = new LifeTimeMainBgBean();
            feed.ads.parseJson(adsObj);
            feed.ads.postId = feed.id;
            feed.ads.commentCount = feed.commentCount;
            feed.ads.likeCount = feed.likeCount;
            feed.ads.isLike = feed.userLiked;
        }
        return feed;
    }
}
