/*
 * Sends one JSON POST to the dislike endpoint on its own thread. It must be started with start(),
 * since calling run() would do the network call on the caller's thread. The item id is read from
 * the dialog only when the thread runs.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts the reasons checked in a DislikeDialog for its item off the main thread. The response is not read.
 */
class DislikeRequestThread extends Thread {
	final DislikeDialog	dialog;
	final int	hadLook;
	final int	badContent;
	final String	source;
	final JSONArray	tags;

	DislikeRequestThread(DislikeDialog dialog, int hadLook, int badContent, String source, JSONArray tags) {
		this.dialog = dialog;
		this.hadLook = hadLook;
		this.badContent = badContent;
		this.source = source;
		this.tags = tags;
	}

	@Override
	public void run() {
		try {
			Hashtable<String, String> header = new Hashtable<String, String>();
			header.put("auth_token", ViewUtils.getAuthToken());
			// The common parameters go into the same table as the auth token, and that table is
			// passed to postJson alongside the body.
			HttpManager.addCommonParams(dialog.context, header);

			JSONObject	object = new JSONObject();
			object.put("item_id", dialog.alreadySeen);
			object.put("had_look", hadLook);
			object.put("bad_content", badContent);
			object.put("source", source);
			object.put("tags", tags);
			HttpManager.getInstance().postJson(ApiConfig.URL_DISLIKE, header, object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
