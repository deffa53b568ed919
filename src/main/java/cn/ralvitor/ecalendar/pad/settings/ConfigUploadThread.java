/*
 * Sends one setting key and value to the server on a background thread. The request also carries
 * the device id, the access token and HttpManager's common parameters.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.Hashtable;

class ConfigUploadThread extends Thread {

	final SettingsHost owner;
	final String key, value;

	ConfigUploadThread(SettingsHost owner, String key, String value) {
		super();
		this.owner = owner;
		this.key = key;
		this.value = value;
	}

	public void run() {
		super.run();
		SyncPrefs prefs = SyncPrefs.getInstance(ApplicationManager.appContext);
		// Hashtable rejects null values, so a null key, value, device id or token throws
		// NullPointerException before anything is posted.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("up", "ANDROID");
		ht.put("device", prefs.getDeviceId());
		ht.put("acctk", prefs.getAccessToken());
		ht.put("key", key);
		ht.put("configValue", value);
		HttpManager.addCommonParams(ApplicationManager.appContext, ht);
		// The post's return value is ignored.
		HttpManager.getInstance().post(ApiConfig.Urls.UPLOAD_CONFIG_URL, ht);
	}
}
