/*
 * Holds one wish with its owner, level, experience and praise counters. fromJson builds it from a
 * JSON object, reading user fields from a nested "user" object and the color type from
 * "prop_data", and picks one of three flower backgrounds at random. updateFrom copies fresh server
 * values into an existing instance and decides whether to show the upgrade hint.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.padcalendar.R;

import java.util.Random;

import org.json.JSONObject;

public class WishData {
    public int backgroundRes;
    public int colorType;
    public String contentModel;
    public long createTime;
    public int currentExp;
    public int currentLevel;
    public String desc;
    public int healthState;
    public int manureState;
    public String nick;
    public int othersPraiseNum;
    public int ownFlag;
    public int praiseNum;
    public int praiseState;
    public String shareUrl;
    public boolean showUpgradeHint;
    public int totalExp;
    public long wishId;

    public String avatar;
    public boolean selectedForManure;
    public String userGroup;
    public String userKey;

    public int newPraiseCount;

    /**
     * Strings start empty rather than null and ownFlag starts at 1; these defaults remain for any
     * field that fromJson doesn't overwrite.
     */
    public WishData() {
        desc = "";
        shareUrl = "";
        userGroup = "";
        nick = "";
        avatar = "";
        contentModel = "";
        userKey = "";
        ownFlag = 1;
        backgroundRes = R.drawable.wish_flower_background_2;
        showUpgradeHint = false;
        selectedForManure = false;
    }

    public static WishData fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        WishData data = new WishData();
        // The opt getters give 0 or an empty string for missing keys, so absent numbers read as 0.
        data.wishId = obj.optLong("id");
        data.desc = obj.optString("desc");
        data.shareUrl = obj.optString("share_url");
        data.createTime = obj.optLong("create_time");
        data.praiseNum = obj.optInt("praise_num");
        data.praiseState = obj.optInt("is_praise");
        data.healthState = obj.optInt("health_state");
        data.currentLevel = obj.optInt("current_level");
        data.totalExp = obj.optInt("total_exp");
        data.currentExp = obj.optInt("current_exp");
        data.contentModel = obj.optString("content_model");
        data.newPraiseCount = obj.optInt("new_praise_count");
        data.othersPraiseNum = obj.optInt("others_praise_num");
        data.manureState = obj.optInt("is_manure");
        JSONObject jObjectPro = obj.optJSONObject("prop_data");
        if (jObjectPro != null) {
            data.colorType = jObjectPro.optInt("color_type");
        }
        // Without a "user" object, the user strings stay empty and ownFlag keeps its default of 1.
        // With one, a missing "own" key sets ownFlag to 0.
        JSONObject jObjectUser = obj.optJSONObject("user");
        if (jObjectUser != null) {
            data.userGroup = jObjectUser.optString("user_group");
            data.nick = jObjectUser.optString("nick");
            data.avatar = jObjectUser.optString("avatar");
            data.userKey = jObjectUser.optString("userKey");
            data.ownFlag = jObjectUser.optInt("own");
        }
        // Each parse draws a new background, so two parses of the same wish may differ; updateFrom
        // does not copy it.
        switch (new Random().nextInt(3)) {
            case 0:
                data.backgroundRes = R.drawable.wish_flower_background_1;
                break;
            case 1:
                data.backgroundRes = R.drawable.wish_flower_background_2;
                break;
            default:
                data.backgroundRes = R.drawable.wish_flower_background_3;
                break;
        }
        return data;
    }

    /**
     * The hint is decided before the praise count and level are overwritten, since it compares the
     * old dst values with src.
     */
    public static void updateFrom(WishData dst, WishData src) {
        dst.showUpgradeHint = false;
        // For example, a level 1 wish going from 0 praises to 1 shows the hint, and so does a
        // level change from 2 to 3. A same-level update on a wish that already had praises clears
        // it.
        if (src.currentLevel == 1 && src.praiseNum > 0 && dst.praiseNum == 0) {
            dst.showUpgradeHint = true;
        } else if (src.currentLevel > dst.currentLevel) {
            dst.showUpgradeHint = true;
        }
        // Every server field is copied; backgroundRes and selectedForManure keep their dst values.
        dst.wishId = src.wishId;
        dst.desc = src.desc;
        dst.shareUrl = src.shareUrl;
        dst.createTime = src.createTime;
        dst.praiseNum = src.praiseNum;
        dst.praiseState = src.praiseState;
        dst.currentExp = src.currentExp;
        dst.healthState = src.healthState;
        dst.currentLevel = src.currentLevel;
        dst.totalExp = src.totalExp;
        dst.colorType = src.colorType;
        dst.userGroup = src.userGroup;
        dst.nick = src.nick;
        dst.avatar = src.avatar;
        dst.userKey = src.userKey;
        dst.ownFlag = src.ownFlag;
        dst.newPraiseCount = src.newPraiseCount;
        dst.othersPraiseNum = src.othersPraiseNum;
        dst.contentModel = src.contentModel;
        dst.manureState = src.manureState;
    }
}
