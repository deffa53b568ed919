/*
 * Fetches one page of items for the subject shown in SpecialSubjectDetailActivity, on a background
 * thread. It builds parameters from the sync preferences, the stored location and the app version,
 * posts them to an address that embeds subjectId, and hands the raw response to parseResponse.
 * isLoading is cleared on both success and failure so another page can be requested, and a failure
 * also sends message 3 to the activity's handler.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

import org.json.JSONObject;

class LifeItemsLoadThread extends Thread{

	final SpecialSubjectDetailActivity activity;
	final int page;
	
	LifeItemsLoadThread(SpecialSubjectDetailActivity activity, int page) {
		super();
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			JSONObject locationObj = activity.themeManager.getLocationJson();

			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("app_key", "YOUR_APP_KEY");
			params.put("app_ts", System.currentTimeMillis() + "");
			params.put("acctk", activity.syncPrefs.getAccessToken());
			params.put("up", "android");
			params.put("auth_token", ViewUtils.getAuthToken());
			params.put("uid", activity.syncPrefs.getUid());
			params.put("device", activity.syncPrefs.getDevice());
			// If the location JSON has no lat or lon, an empty string is sent for it.
			params.put("lat", locationObj.optString("lat", ""));
			params.put("lon", locationObj.optString("lon", ""));
			params.put("platform", "android");
			params.put("page", page + "");
			params.put("timeline_version", "v3");
			int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			params.put("local_svc_version", versionCode + "");
			HttpManager.addCommonParams(ApplicationManager.appContext, params);
			// subjectId sits between the configured prefix and "/items?"; for example, subjectId
			// 12 gives the prefix followed by "12/items?".
			String json = HttpManager.getInstance().post(ApiConfig.specialSubjectUrl + activity.subjectId + "/items?", params);
			// parseResponse runs on this thread; isLoading is cleared only after it returns, and
			// an exception from it takes the failure path.
			activity.parseResponse(json);
			activity.isLoading = false;
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.obtainMessage(3).sendToTarget();
			activity.isLoading = false;
		}
	}
}
