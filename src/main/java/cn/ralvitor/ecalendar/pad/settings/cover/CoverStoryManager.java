/*
 * Loads cover story pages and opens the share dialog for one story. loadCoverStories can call
 * onSuccess twice. The first call uses the cached first page, unless onlyNetwork is set. The
 * second call uses the network response, which is read synchronously. Only a successful page 1 is
 * written back to the cache, so the cached copy is always the first page.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.remind.ResultCallback;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;

import java.util.Hashtable;

/**
 * 封面故事业务、逻辑类
 */
public class CoverStoryManager {
	private Context context;
	private SyncPrefs syncManager;

	public CoverStoryManager(Context context) {
		this.context = context;
		this.syncManager = SyncPrefs.getInstance(this.context);
	}

	/**
	 * 获取封面故事列表
	 * @param resultCallback 回调函数
	 * @param page 页号
	 * @param onlyNetwork 是否仅从网络获取
	 */
	public void loadCoverStories(ResultCallback resultCallback, int page, boolean onlyNetwork) {
		if (!onlyNetwork) {
			// The cache row is read whatever page is requested. Any page request can therefore
			// first receive the cached page 1.
			Cursor cursor = CacheManager.getInstance(context).query("cover_story_cache");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Column 2 of the cache row holds the raw JSON text stored by the save call
					// below.
					String content = cursor.getString(2);
					if (resultCallback != null && !TextUtils.isEmpty(content)) {
						CoverStoryList coverStoryList = CoverStoryList.fromJson(content);
						if (coverStoryList != null) {
							resultCallback.onSuccess(coverStoryList);
						}
					}
				}
				// The cursor is closed whether or not it had a row.
				cursor.close();
			}
		}

		if (syncManager == null) {
			syncManager = SyncPrefs.getInstance(context);
		}

		Hashtable<String, String> hashtable = new Hashtable<>();
		hashtable.put("acctk", syncManager.getAccessToken());
		hashtable.put("up", "ANDROID");
		hashtable.put("page", page + "");
		HttpManager.addCommonParams(context, hashtable);
		// post returns the response body itself, so the method does not return until the request
		// has finished.
		String JsonContent = HttpManager.getInstance().post(ApiConfig.Urls.coverStoryUrl, hashtable);
		if (resultCallback != null) {
			CoverStoryList coverStoryList = CoverStoryList.fromJson(JsonContent);
			// A null or unparseable body, or any status other than 1000, is reported through
			// onFailure with an empty message.
			if (coverStoryList != null && coverStoryList.status == 1000) {
				resultCallback.onSuccess(coverStoryList);

				// Only page 1 is cached, which matches the single cache key read above.
				if (page == 1) {
					CacheManager.getInstance(context).save("cover_story_cache", JsonContent, System.currentTimeMillis());
				}
			} else {
				resultCallback.onFailure("");
			}
		}
	}

	/**
	 * 封面详情（分享对话框）
	 * @param baseActivity 上下文
	 * @param story 分享的实体数据
	 */
	public void showCoverDetail(Activity baseActivity, CoverStory story) {
		// A null story opens no dialog. The share content is the cover story title string, the
		// story title and the cover image.
		if (story != null) {
			SharePopupDialog popupDialog = new SharePopupDialog(baseActivity);
			popupDialog.enableAllShares();
			popupDialog.shareWithContent(baseActivity.getResources().getString(R.string.setting_cover_story), story.title, story.cover, "");
			popupDialog.show();
		}
	}
}
