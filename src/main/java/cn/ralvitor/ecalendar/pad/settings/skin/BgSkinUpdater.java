/*
 * Posts a request for the online skin list and decides whether the background skin named by the
 * stored version tag needs an update. A response with status 1000 is cached whole. Each entry of
 * data.skins then becomes an online SkinBean keyed "bg_skin_" plus its id, and only the entry
 * matching the version tag is compared with the config on disk. That entry is handed to
 * SkinFileManager.updateBean when it has no local folder or carries a higher version; otherwise
 * the run ends with a log line.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.SkinBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.api.ApiConstants;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BgSkinUpdater implements Runnable {
	final Context context;

	BgSkinUpdater(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Hashtable<String, String> ht = new Hashtable<>();
		// The device's local svc version is sent along with the shared common parameters added on
		// the next line.
		ht.put("local_svc_version", "" + new DeviceUtils(context).getLocalSvcVersion());
		HttpManager.addCommonParams(ApplicationManager.appContext, ht);
		String result = HttpManager.getInstance().post(ApiConstants.SKIN_LIST_URL, ht);
		ViewUtils.log("liheng--->result:" + result);
		if (!TextUtils.isEmpty(result)) {
			SkinBean bean = null;
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optInt("status") == 1000) {
					// The raw response is cached with the current time only for status 1000; any
					// other status skips both the cache and the update.
					CacheManager.getInstance(context).save("BgSettingFragment_themeBg", result, System.currentTimeMillis());
					jsonObject = jsonObject.optJSONObject("data");
					if (jsonObject != null) {
						JSONArray jsonArray = jsonObject.optJSONArray("skins");
						if (jsonArray != null && jsonArray.length() > 0) {
							String bg_theme = AppSettings.getInstance(context).getVersionTag();
							for (int i = 0; i < jsonArray.length(); i++) {
								SkinBean tempBean = new SkinBean();
								tempBean.online = true;
								tempBean.isLocal = false;
								tempBean.parseJson(jsonArray.optJSONObject(i));
								tempBean.skinKey = "bg_skin_" + tempBean.id;
								// Matching ignores case, and the loop stops at the first match, so
								// later entries with the same id are never looked at.
								if (tempBean.skinKey.equalsIgnoreCase(bg_theme)) {
									String skin_path = AppConstants.SKIN_DIR + "bg_skin_" + tempBean.id;
									File skin_file_dir = new File(skin_path);
									if (skin_file_dir.exists()) {
										String content = SkinFileManager.readSkinConfig(skin_path + "/");
										SkinBean localBean = new SkinBean();
										if (!TextUtils.isEmpty(content)) {
											try {
												localBean.parseJson(new JSONObject(content));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										// An empty or unparsable config leaves localBean unparsed.
										// Its version then keeps the SkinBean default. An equal
										// version means no update.
										if (localBean.version < tempBean.version) {
											bean = tempBean;
										}
									} else {
										// When SKIN_DIR has no folder for this skin, the online
										// entry is taken whatever its version.
										bean = tempBean;
									}
									break;
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// bean stays null when no entry matched, when the local copy is as new or newer, or
			// when the response could not be parsed.
			if (bean == null) {
				ViewUtils.log("BgFileManager updateBean bean is null");
				return;
			}
			SkinFileManager.updateBean(bean);
		}
	}
}
