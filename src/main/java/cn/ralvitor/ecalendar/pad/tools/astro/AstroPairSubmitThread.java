/*
 * Runs on a background thread and builds a JSON description of two people from the activity's
 * fields. It posts that JSON as the horoscope form field to AppConfig.horoscopePeiUrl. It reports
 * to the activity's handler with message 1 on success or 2 on failure.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

class AstroPairSubmitThread extends Thread {
	final AstroPairNextActivity activity;

	AstroPairSubmitThread(AstroPairNextActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Hashtable<String, String> newParams = new Hashtable<String, String>();
			JSONObject hor = new JSONObject();
			hor.put("aHoroscope", activity.horoscopeA);
			hor.put("aSex", activity.sexA);
			// Names are URL-encoded as UTF-8 before going into the JSON, and avatars are added
			// only when non-empty.
			hor.put("aName", URLEncoder.encode(activity.nameA, "UTF-8"));
			if (!TextUtils.isEmpty(activity.avatarA))
				hor.put("aAvatar", activity.avatarA);
			hor.put("bHoroscope", activity.horoscopeB);
			hor.put("bSex", activity.sexB);
			hor.put("bName", URLEncoder.encode(activity.nameB, "UTF-8"));
			if (!TextUtils.isEmpty(activity.avatarB))
				hor.put("bAvatar", activity.avatarB);
			newParams.put("horoscope", hor.toString());
			String data = HttpManager.getInstance()
					.post(AppConfig.horoscopePeiUrl, newParams);
			if (!TextUtils.isEmpty(data)) {
				JSONObject json = new JSONObject(data);
				int status = json.optInt("status");
				// Only status 1000 counts as success; pairResult is filled from the data object
				// before message 1 is sent, so the handler can read it.
				if (status == 1000) {
					JSONObject responseDat = json.optJSONObject("data");
					activity.pairResult.parseJson(responseDat);
					activity.handler.sendEmptyMessage(1);

				} else {
					activity.handler.sendEmptyMessage(2);
				}
			} else {
				activity.handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			// Any exception, such as a null name or a malformed response, still ends in message 2
			// so the activity hears of the failure.
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
