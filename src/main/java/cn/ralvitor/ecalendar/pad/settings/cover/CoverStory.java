/*
 * Holds one cover story entry and builds it from one JSON object. Keys that are missing leave 0 in
 * the numeric fields and an empty string in the text fields.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import org.json.JSONObject;

/**
 * 封面故事 item 实体类
 */
public class CoverStory {
	public long id;
	public String cover = "";
	public String title = "";
	public String timeText = "";
	public long displayTime;
	public String actionType = "";
	public String actionUrl = "";
	public String contentModel = "";

	/**
	 * 从 JSON 数据中解析 CoverStory Item
	 */
	public static CoverStory fromJson(JSONObject json) {
		// A null object gives a null entry, and CoverStoryList skips null entries.
		if (json == null) {
			return null;
		}

		CoverStory coverStory = new CoverStory();
		coverStory.id = json.optLong("id");
		coverStory.cover = json.optString("cover");
		coverStory.title = json.optString("title");
		// The JSON keys are snake_case, such as time_txt and display_time, and do not match the
		// field names.
		coverStory.timeText = json.optString("time_txt");
		coverStory.displayTime = json.optLong("display_time");
		coverStory.actionType = json.optString("action_type");
		coverStory.actionUrl = json.optString("action_url");
		coverStory.contentModel = json.optString("content_model");

		return coverStory;
	}
}
