/*
 * Keeps one daily background picture and moves it between JSON text, a Parcel and copies. toJson
 * and parseJson share snake_case keys, and getData and setData simply call them. The Parcel form
 * writes getData's text followed by dateBean, and the Parcel constructor reads both back in that
 * order. dateBean is not in the JSON, so a copy made through getData and setData drops it.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture of the day for the main background and the picture gallery: its post, images, the time
 * span and cycle in which it shows, like and comment counts. dateBean is the date it stands for in a
 * list. toJson writes what parseJson reads.
 */
public class LifeTimeMainBgBean implements Parcelable {
    public static final Parcelable.Creator<LifeTimeMainBgBean> CREATOR = new LifeTimeMainBgBeanCreator();

    public int id;
    public String tid = "";
    public int postId;
    public String content = "";
    public String imageUrl = "";
    public String bgImageUrl = "";
    public long startTime;
    public long endTime;
    public long time;
    public int cycle;
    public int cycleType;
    public int showDate;
    public int hideInteraction;
    public long likeCount;
    public int likeStatus;
    public int isLike;
    public long commentCount;
    public DateBean dateBean;

    public LifeTimeMainBgBean() {
    }

    /**
     * Must read in the order writeToParcel writes: the JSON text first, then dateBean.
     */
    protected LifeTimeMainBgBean(Parcel in) {
        setData(in.readString());
        // DateBean's class loader is passed so the nested Parcelable can be rebuilt.
        dateBean = in.readParcelable(DateBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getData());
        out.writeParcelable(dateBean, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("tid", tid);
            json.put("post_id", postId);
            json.put("content", content);
            json.put("img", imageUrl);
            json.put("bg_img", bgImageUrl);
            json.put("start_time", startTime);
            json.put("end_time", endTime);
            json.put("time", time);
            json.put("cycle", cycle);
            json.put("cycle_type", cycleType);
            json.put("show_date", showDate);
            json.put("hide_interaction", hideInteraction);
            json.put("like_count", likeCount);
            json.put("like_status", likeStatus);
            json.put("is_like", isLike);
            json.put("comment_count", commentCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void parseJson(JSONObject json) {
        // Overwrites every field, so a missing key resets it to 0 or "" instead of keeping the old
        // value.
        id = json.optInt("id");
        tid = json.optString("tid");
        postId = json.optInt("post_id");
        content = json.optString("content");
        imageUrl = json.optString("img");
        bgImageUrl = json.optString("bg_img");
        startTime = json.optLong("start_time");
        endTime = json.optLong("end_time");
        time = json.optLong("time");
        cycle = json.optInt("cycle");
        cycleType = json.optInt("cycle_type");
        showDate = json.optInt("show_date");
        hideInteraction = json.optInt("hide_interaction");
        likeCount = json.optLong("like_count");
        likeStatus = json.optInt("like_status");
        isLike = json.optInt("is_like");
        commentCount = json.optLong("comment_count");
    }

    public void parseJson(String jsonText) {
        try {
            // Invalid text throws at the constructor before parseJson runs; the exception is
            // printed and the bean keeps its old values.
            parseJson(new JSONObject(jsonText));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void fromJson(String jsonText) {
        parseJson(jsonText);
    }

    /** The bean's own fields as text; setData reads them back, which is how a bean is copied. */
    public String getData() {
        return toJson();
    }

    public void setData(String data) {
        parseJson(data);
    }
}
