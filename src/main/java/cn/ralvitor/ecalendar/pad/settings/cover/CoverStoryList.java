/*
 * Parses a whole cover story response string into a paging header and a list of CoverStory
 * entries. The status field decides success, and callers treat only 1000 as a usable page.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 封面故事列表实体类
 */
public class CoverStoryList {
	public String desc;
	/** 状态码 1000 请求成功  其他 失败 **/
	public int status;
	/** 总页数 **/
	public int total;
	/** 当前页 **/
	public int page;
	public ArrayList<CoverStory> items = new ArrayList<>();

	/**
	 * 根据字符串数据解析成 CoverStoryList 数据
	 */
	public static CoverStoryList fromJson(String jsonData) {
		// Both null and empty input return null before any parsing starts.
		if (TextUtils.isEmpty(jsonData))
			return null;

		CoverStoryList coverStoryList = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			// The list is created only after the JSON text parses. Malformed text reaches the
			// catch with coverStoryList still null, so the method returns null.
			coverStoryList = new CoverStoryList();
			coverStoryList.desc = json.optString("desc");
			coverStoryList.status = json.optInt("status");
			coverStoryList.total = json.optInt("total");
			coverStoryList.page = json.optInt("page");

			JSONArray data = json.optJSONArray("data");
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					// optJSONObject returns null for entries that are not objects.
					// CoverStory.fromJson returns null for those too, so they are left out.
					CoverStory item = CoverStory.fromJson(data.optJSONObject(i));
					if (item != null) {
						coverStoryList.items.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coverStoryList;
	}
}
