/*
 * Sends a report against a user id to the report endpoint, with a fixed reason code, the app's
 * version code, a zh_CN locale and the common parameters, and returns the response text.
 */
package cn.ralvitor.ecalendar.pad.tools.life.circle;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

public class ContentReporter {




    public String report (Context context,String uid){

        String responText = "";
        Hashtable<String, String> map = new Hashtable<String, String>();
        try {
            map.put("illegal_uid", uid);
            map.put("report_reason", String.valueOf(6));
            map.put("local_svc_version",
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "");
            map.put("locale", "zh_CN");
            HttpManager.addCommonParams(context, map);
            responText = HttpManager.getInstance().post(AppConfig.reportUserUrl, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responText;
    }

}
