/*
 * Runnable that fetches the full skin list for ThemeSettingFragment. It posts to the skins API
 * with the fragment's userKey and caches the response. It then builds a SkinBean for every entry,
 * with its state taken from owner.getSkinState, and hands the list to the fragment's handler as
 * message 21.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.SkinBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SkinListTask implements Runnable {

    final ThemeSettingFragment owner;

    SkinListTask(ThemeSettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        Hashtable<String, String> ht = new Hashtable<String, String>();
        // Unlike BgSkinUpdateTask, this request sends the fragment's userKey as local_svc_version.
        ht.put("local_svc_version", owner.userKey);
        HttpManager.addCommonParams(ApplicationManager.appContext, ht);
        String result = HttpManager.getInstance().post(ApiConfig.skinsUrl, ht);

        ViewUtils.log("devuser--->result:" + result);

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optInt("status") == 1000) {
                    // The raw response is cached before parsing, under the same key
                    // BgSkinUpdateTask uses, so the later of the two writes wins.
                    CacheManager.getInstance(owner.activity).save("BgSettingFragment_themeBg", result, System.currentTimeMillis());
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        JSONArray skinArray = dataObject.optJSONArray("skins");
                        // A missing or empty skins array sends no message, as does a non-1000
                        // status, an empty response or a JSON error.
                        if (skinArray != null && skinArray.length() > 0) {
                            ArrayList<SkinBean> tempList = new ArrayList<SkinBean>();

                            for (int index = 0; index < skinArray.length(); index++) {
                                SkinBean bean = new SkinBean();
                                bean.online = true;
                                bean.isLocal = false;
                                bean.parseJson(skinArray.optJSONObject(index));
                                bean.folderName = "bg_skin_" + bean.id;
                                // Each skin's state comes from the fragment, using its id and
                                // version, so the handler receives skins that are ready to
                                // display.
                                bean.state = owner.getSkinState(bean.id, bean.version);
                                tempList.add(bean);
                            }

                            // The handler's thread receives the list as msg.obj. This thread never
                            // touches it again after sending.
                            Message msg = owner.messageHandler.obtainMessage();
                            msg.obj = tempList;
                            msg.what = 21;
                            owner.messageHandler.sendMessage(msg);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
