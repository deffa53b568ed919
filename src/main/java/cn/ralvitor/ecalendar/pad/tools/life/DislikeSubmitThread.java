/*
 * Posts a dislike report to the server on a background thread. The constructor captures the post
 * id, the two flags, the source and the tags; run builds auth and device headers from the owner's
 * sync manager, adds the shared request parameters and posts a JSON body. Any exception is caught
 * and printed, so a failed request does not reach the caller.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

class DislikeSubmitThread extends Thread {
	final LifeBaseHelper	owner;
	final long	itemId;
	final int	hadLook;
	final int	badContent;
	final String	source;
	final JSONArray	tags;

	DislikeSubmitThread(LifeBaseHelper	owner, long itemId, int hadLook, int badContent, String source, JSONArray tags) {
		this.owner = owner;
		this.itemId = itemId;
		this.hadLook = hadLook;
		this.badContent = badContent;
		this.source = source;
		this.tags = tags;
	}
	
	@Override
	public void run() {
		try {
			Hashtable<String, String> header = new Hashtable<String, String>();
			header.put("app_key", "YOUR_APP_KEY");
			// app_ts is the send time in milliseconds since the epoch.
			header.put("app_ts", System.currentTimeMillis() + "");
			header.put("uid", owner.syncManager.getUid());
			header.put("acctk", owner.syncManager.getAccessToken());
			header.put("up", "android");
			header.put("auth_token", ViewUtils.getAuthToken());
			header.put("device", owner.syncManager.getDeviceId());
			header.put("local_svc_version", owner.versionCode);
			HttpManager.addCommonParams(ApplicationManager.context, header);

			JSONObject	object = new JSONObject();
			object.put("item_id", itemId);
			object.put("had_look", hadLook);
			object.put("bad_content", badContent);
			object.put("source", source);
			// tags is put as a JSON array, so it serializes as a nested array rather than a
			// string.
			object.put("tags", tags);
			
			HttpManager.getInstance().postJson(ApiConfig.URL_DISLIKE, header, object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
