/*
 * Reports an app activation to a conversion endpoint. It fills a form with a hashed device IMEI,
 * the current time in seconds, the client IP and a signature that GdtSignUtil computes over that
 * time and IP. It posts the form through HttpManager and marks the conversion as reported in
 * SettingsManager only when the JSON reply has ret equal to 0.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class GdtConvReportTask implements Runnable {

    final Context context;

    GdtConvReportTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Hashtable<String, String> ht = new Hashtable<>();
        ht.put("click_id", "");
        ht.put("muid",
                ViewUtils.md5(AppSettings.getInstance(context).getImei().getBytes()));

        // This one reading of seconds since the epoch goes into both conv_time and the signature,
        // so the two values match.
        long c_time = System.currentTimeMillis() / 1000;

        ht.put("conv_time", c_time + "");
        String c_ip = GdtSignUtil.getClientIp(true);
        ht.put("client_ip", c_ip);
        ht.put("encstr", GdtSignUtil.encode(c_time, c_ip));
        ht.put("encver", "1.0");
        ht.put("advertiser_id", "YOUR_ADVERTISER_ID");
        ht.put("app_type", "ANDROID");
        ht.put("conv_type", "MOBILEAPP_ACTIVITE");


        HttpManager commonParams = HttpManager.getInstance();
        String result = commonParams.post(
                "https://t.gdt.qq.com/conv/app/YOUR_APP_ID/conv", ht);
        ViewUtils.log("GdtConvUtil result:" + result);

        // An empty or null reply leaves the reported flag unchanged.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject data = new JSONObject(result);
                // optInt returns 0 when ret is absent, so a JSON reply without ret is also treated
                // as success.
                int ret = data.optInt("ret");
                if (ret == 0) {
                    SettingsManager.getInstance(context).setConvReported(true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
