/*
 * Runnable run by BgSkinFileManager.checkSkinUpdate on a worker thread. It posts to the skins API,
 * finds the listed skin whose folder name matches the current version tag, and compares its
 * version with the one stored in that skin's local info file. When the server copy is newer, or
 * the local folder is absent, it calls BgSkinFileManager.downloadSkinTheme on this same thread.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.SkinBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BgSkinUpdateTask implements Runnable {

    final Context context;

    BgSkinUpdateTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        // The app's version code is sent as local_svc_version; HttpManager then adds its common
        // parameters.
        ht.put("local_svc_version", "" + new DeviceInfo(context).getVersionCode());
        HttpManager.addCommonParams(ApplicationManager.appContext, ht);
        String result = HttpManager.getInstance().post(ApiConfig.skinsUrl, ht);

        ViewUtils.log("devuser--->result:" + result);

        if (!TextUtils.isEmpty(result)) {
            SkinBean updateBean = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only status 1000 is processed. The raw response is cached under the same key
                // SkinListTask uses, before any skin is parsed.
                if (jsonObject.optInt("status") == 1000) {
                    CacheManager.getInstance(context).save("BgSettingFragment_themeBg", result, System.currentTimeMillis());
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        JSONArray skinArray = dataObject.optJSONArray("skins");
                        if (skinArray != null && skinArray.length() > 0) {

                            String currentVersionTag = AppSettings.getInstance(context).getVersionTag();

                            for (int index = 0; index < skinArray.length(); index++) {
                                SkinBean bean = new SkinBean();
                                bean.online = true;
                                bean.isLocal = false;
                                bean.parseJson(skinArray.optJSONObject(index));
                                bean.folderName = "bg_skin_" + bean.id;

                                // The tag is matched case-insensitively, and the loop stops at the
                                // first match whether or not an update is chosen.
                                if (bean.folderName.equalsIgnoreCase(currentVersionTag)) {
                                    if (new File(AppConfig.themeDir + "bg_skin_" + bean.id).exists()) {
                                        String skinInfo = BgSkinFileManager
                                                .readSkinInfo(AppConfig.themeDir + "bg_skin_" + bean.id + "/");
                                        SkinBean curBean = new SkinBean();
                                        // Empty or unparsable info leaves curBean as freshly
                                        // constructed, so its default version is what gets
                                        // compared.
                                        if (!TextUtils.isEmpty(skinInfo)) {
                                            try {
                                                curBean.parseJson(new JSONObject(skinInfo));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // For example, a stored version of 2 and a server version
                                        // of 3 selects the skin; equal versions leave updateBean
                                        // null.
                                        if (curBean.version < bean.version) {
                                            updateBean = bean;
                                        }
                                    } else {
                                        // The current tag points to a folder that does not exist,
                                        // so the skin is downloaded regardless of version.
                                        updateBean = bean;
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
            // No match, no newer version, a non-1000 status or a JSON error all end here without a
            // download.
            if (updateBean == null) {
                ViewUtils.log("BgFileManager updateBean bean is null");
                return;
            }
            BgSkinFileManager.downloadSkinTheme(updateBean);
        }
    }

}
