/*
 * Runnable that loads one page of hot comments for the activity's post and returns them through
 * the activity's handler. It signs a parameter table holding auth data, the post id, order type 3
 * and the current page, then posts it. Each element of the data array becomes a CommentBean. On
 * status 1000 the list goes out as message 1000; in every other case, including exceptions,
 * message 1001 is sent. The activity's isLoadingDone flag is true while the request runs and is
 * reset in finally.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ByteUtil;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchHotCommentsTask implements Runnable {
    final LifeHotCommentsActivity activity;

    FetchHotCommentsTask(LifeHotCommentsActivity lifeHotCommentsActivity) {
        this.activity = lifeHotCommentsActivity;
    }

    @Override
    public void run() {
        // Stays true unless the success branch is reached, so a non-1000 status or any exception
        // makes finally send 1001.
        boolean failed = true;
        this.activity.isLoadingDone = true;
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject params = new JSONObject();
            params.put("acctk", this.activity.syncPrefs.getAccessToken());
            params.put("up", "ANDROID");
            params.put("device", this.activity.syncPrefs.getDeviceId());
            String authToken = ByteUtil.encode(params.toString().getBytes());
            String devId = ViewUtils.md5((this.activity.themeManager.getImei() + this.activity.themeManager.getImsi() + this.activity.themeManager.getMacAddress()).getBytes());
            String versionCode = "" + this.activity.context.getPackageManager().getPackageInfo(this.activity.context.getPackageName(), 0).versionCode;
            Hashtable hashtable = new Hashtable();
            hashtable.put("app_key", "YOUR_APP_KEY");
            hashtable.put("app_ts", "" + System.currentTimeMillis());
            hashtable.put("auth_token", authToken);
            hashtable.put("uid", this.activity.syncPrefs.getUserId());
            hashtable.put("devid", devId);
            hashtable.put("local_svc_version", versionCode);
            hashtable.put("post_id", this.activity.tid);
            hashtable.put("order_type", "3");
            hashtable.put("page", "" + this.activity.pageNumber);
            hashtable.put("locale", "zh_CN");
            HttpManager.signParams(ApplicationManager.appContext, hashtable);
            JSONObject result = new JSONObject(HttpManager.getInstance().post(AppConfig.HOT_COMMENTS_URL, hashtable));
            if (result.optInt("status") == 1000) {
                // The server's page and total replace the activity's paging state, each defaulting
                // to 1 when absent. The next run sends whatever pageNumber holds at that time.
                this.activity.pageNumber = result.optInt("page", 1);
                this.activity.pageIndex = result.optInt("total", 1);
                JSONArray array = result.optJSONArray("data");
                // A missing data array gives an empty list, which is still sent as a success.
                int length = array != null ? array.length() : 0;
                for (int i = 0; i < length; i++) {
                    JSONObject item = array.getJSONObject(i);
                    CommentBean commentBean = new CommentBean();
                    commentBean.jsonToBean(item);
                    arrayList.add(commentBean);
                }
                failed = false;
                this.activity.handler.obtainMessage(1000, arrayList).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.activity.isLoadingDone = false;
            if (failed) {
                this.activity.handler.sendEmptyMessage(1001);
            }
        }
    }
}
