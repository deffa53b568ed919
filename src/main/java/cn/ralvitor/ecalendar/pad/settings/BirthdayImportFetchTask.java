/*
 * Sends an encrypted payload to the birthday import service and turns the reply into BirthdayItem
 * rows for CalendarImportBirthdayView. Message 21 goes to the view's handler before the request.
 * Message 22, carrying the collected list, is posted at the end whether the request and parsing
 * succeed or fail.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

class BirthdayImportFetchTask implements Runnable {
    final CalendarImportBirthdayView view;
    final String data;

    BirthdayImportFetchTask(CalendarImportBirthdayView view, String s) {
        this.view = view;
        data = s;
    }

    @Override
    public void run() {
        ArrayList<CalendarImportBirthdayView.BirthdayItem> arrayList = new ArrayList();
        try {
            view.handler.sendEmptyMessage(21);
            view.httpManager = HttpManager.getInstance();
            Hashtable<String, String> hashtable = new Hashtable<>();
            hashtable.put("app_key", "YOUR_APP_KEY");
            // The millisecond timestamp goes into both app_ts and the signature, so both must use
            // this same string.
            String str = "" + System.currentTimeMillis();
            hashtable.put("app_ts", str);
            String doTheEncrypt = EcalendarLib.getInstance().doTheEncrypt(data, 2);
            // signature over app key, timestamp, app secret and the encrypted payload
            hashtable.put("app_sign", ViewUtils.md5(("YOUR_APP_KEY" + str + "YOUR_APP_SECRET" + doTheEncrypt).getBytes()));
            hashtable.put("data", doTheEncrypt);
            // Common parameters are added after app_sign is computed, so they are not covered by
            // the signature.
            HttpManager.addCommonParams(ApplicationManager.appContext, hashtable);
            String response = view.httpManager.doGet(AppConfig.BIRTHDAY_IMPORT_URL, hashtable);
            if (!TextUtils.isEmpty(response)) {
                JSONObject jSONObject = new JSONObject(response);
                // Only status 1000 counts as success. Any other status, an empty response or an
                // empty data string leaves the list empty.
                if (1000 == jSONObject.optInt("status")) {
                    JSONArray jSONArray;
                    str = jSONObject.optString("data");
                    if (!TextUtils.isEmpty(str)) {
                        jSONArray = new JSONArray(str);
                        if (jSONArray.length() > 0) {
                            for (int i = 0; i < jSONArray.length(); i++) {
                                JSONObject itemJson = jSONArray.getJSONObject(i);
                                // New items keep their default checked state unless the view is in
                                // uncheckAll mode, in which case they start unchecked before their
                                // JSON fields are read.
                                CalendarImportBirthdayView.BirthdayItem birthdayItem = view.new BirthdayItem();
                                if (view.uncheckAll) {
                                    birthdayItem.checked = false;
                                }
                                birthdayItem.parseJson(itemJson);
                                // Entries whose month or day is 0 are dropped. A kept entry with
                                // userFlag 0 sets hasUnflaggedItem.
                                if (!(birthdayItem.month == 0 || birthdayItem.day == 0)) {
                                    if (birthdayItem.userFlag == 0) {
                                        view.hasUnflaggedItem = true;
                                    }
                                    arrayList.add(birthdayItem);
                                }
                            }
                        }
                    }
                }
            }
            view.handler.obtainMessage(22, arrayList).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            view.handler.obtainMessage(22, arrayList).sendToTarget();
        }
    }
}
