/*
 * Holds one radio programme entry. It is built either from a JSON object by fromJson or from a
 * Parcel, and it is written back to a Parcel so it can pass between Android components. The Parcel
 * write and read steps must list the fields in the same order and with the same types, because a
 * Parcel carries no field names.
 */
package cn.ralvitor.ecalendar.pad.night.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 电台节目
 */
public class RadioItemBean implements Parcelable {

	public int surplusStartTime;
	public String proclamation = ""; // 公告
	public String playTips = ""; // 播放提示
	public String shareLink = "";
	public String contentModel;

	public boolean havePrise; // 用户是否点赞
	public long prises; // 点赞数
	public long commentCount; // 评论数
	public long playerCount; // 播放次数
	public String motto;

	public int id;
	public String audio = "";
	public String author = "";
	public String authorIntroduce = "";
	public String issue = "";
	public String cover = "";
	public int duration;
	public long startTime;
	public long endTime;
	public String readyProgram = "";
	public String readyTopic = "";
	public String title = "";
	public long postId;

	/**
	 * Reads each field with the opt getters, so a missing key gives the stated fallback instead of
	 * throwing. The calls without a fallback give 0, false or an empty string.
	 */
	public static RadioItemBean fromJson(JSONObject object) {
		RadioItemBean bean = new RadioItemBean();
		try {
			bean.id = object.optInt("id", 0);
			bean.audio = object.optString("audio", "");
			bean.author = object.optString("author", "");
			bean.cover = object.optString("cover", "");
			bean.duration = object.optInt("duration", 0);
			bean.startTime = object.optLong("start_time", 0);
			bean.endTime = object.optLong("end_time", 0);
			bean.readyProgram = object.optString("ready_program", "");
			bean.authorIntroduce = object.optString("author_introduce", "");
			bean.issue = object.optString("issue", "");
			bean.readyTopic = object.optString("ready_topic", "");
			bean.surplusStartTime = object.optInt("surplus_start_time", 0);
			bean.title = object.optString("title", "");
			bean.shareLink = object.optString("share_link", "");

			bean.havePrise = object.optBoolean("have_prise");
			bean.proclamation = object.optString("proclamation");
			bean.playTips = object.optString("play_tips");
			bean.prises = object.optLong("prises");
			bean.commentCount = object.optLong("comment_count");
			bean.playerCount = object.optLong("player_count");
			bean.postId = object.optLong("post_id");
			bean.motto = object.optString("motto");
			// If content_model is absent or is not an object, optJSONObject gives null and
			// toString throws. The catch below only logs it, so the bean is still returned with
			// every earlier field filled and contentModel left null.
			bean.contentModel = object.optJSONObject("content_model").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.audio);
		dest.writeString(this.author);
		dest.writeString(this.authorIntroduce);
		dest.writeString(this.issue);
		dest.writeString(this.cover);
		dest.writeInt(this.duration);
		dest.writeLong(this.startTime);
		dest.writeLong(this.endTime);
		dest.writeString(this.readyProgram);
		dest.writeString(this.readyTopic);
		dest.writeInt(this.surplusStartTime);
		dest.writeString(this.title);
		dest.writeString(this.shareLink);
		dest.writeString(this.proclamation);
		dest.writeString(this.playTips);
		dest.writeLong(this.prises);
		dest.writeLong(this.commentCount);
		dest.writeLong(this.playerCount);
		// The flag travels as one byte, 1 for true and 0 for false, and the Parcel constructor
		// treats any non-zero byte as true.
		dest.writeByte(this.havePrise ? (byte) 1 : (byte) 0);
		dest.writeLong(this.postId);
		dest.writeString(this.motto);
		dest.writeString(this.contentModel);
	}

	public RadioItemBean() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; adding or reordering a field
	 * on one side without the other shifts every later read.
	 */
	protected RadioItemBean(Parcel in) {
		this.id = in.readInt();
		this.audio = in.readString();
		this.author = in.readString();
		this.authorIntroduce = in.readString();
		this.issue = in.readString();
		this.cover = in.readString();
		this.duration = in.readInt();
		this.startTime = in.readLong();
		this.endTime = in.readLong();
		this.readyProgram = in.readString();
		this.readyTopic = in.readString();
		this.surplusStartTime = in.readInt();
		this.title = in.readString();
		this.shareLink = in.readString();
		this.proclamation = in.readString();
		this.playTips = in.readString();
		this.prises = in.readLong();
		this.commentCount = in.readLong();
		this.playerCount = in.readLong();
		this.havePrise = in.readByte() != 0;
		this.postId = in.readLong();
		this.motto = in.readString();
		this.contentModel = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
	 */
	public static final Creator<RadioItemBean> CREATOR = new RadioItemBeanCreator();
}
