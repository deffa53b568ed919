/*
 * Fetches one page of comments for a post on a background thread and hands the parsed list to
 * LifeDetailsActivity's handler. run builds an auth token from account fields and a hashed device
 * id, posts them with the paging parameters to the comment list URL, and turns each entry of the
 * reply's "data" array into a CommentBean. Along the way it writes paging state straight into
 * activity fields and sets isLoadingComments for the whole run. The catch swallows any Exception,
 * so the flag is still cleared and a result is still posted after a failed request.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.os.Message;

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

class CommentLoaderThread extends Thread {
    final LifeDetailsActivity activity;
    final Context context;
    final String postId;
    final int orderType;
    final int page;

    CommentLoaderThread(LifeDetailsActivity activity, Context context, String postId, int orderType, int page) {
        this.activity = activity;
        this.context = context;
        this.postId = postId;
        this.orderType = orderType;
        this.page = page;
    }

    @Override
    public void run() {
        // Stays empty when the request throws or the status is not 1000, and that empty list is
        // still what order type 1 posts.
        ArrayList<CommentBean> arrayList = new ArrayList();
        try {
            this.activity.isLoadingComments = true;
            JSONObject par = new JSONObject();
            par.put("acctk", this.activity.syncManager.getAcctk());
            par.put("up", "ANDROID");
            par.put("device", this.activity.syncManager.getDevice());
            // The account JSON (acctk, platform, device) is serialized and passed through
            // ByteUtil.encode to form auth_token.
            String authToken = ByteUtil.encode(par.toString().getBytes());
            // devid is the md5 of IMEI, IMSI and MAC address joined in that order.
            String devId = ViewUtils.md5((this.activity.themeManager.getImei() + this.activity.themeManager.getImsi() + this.activity.themeManager.getMacAddress()).getBytes());
            // getPackageInfo can throw NameNotFoundException; like every other failure here it
            // lands in the catch below.
            String localSvcVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
            Hashtable<String, String> hs = new Hashtable();
            hs.put("app_key", "YOUR_APP_KEY");
            hs.put("app_ts", System.currentTimeMillis() + "");
            hs.put("auth_token", authToken);
            hs.put("uid", this.activity.syncManager.getUid());
            hs.put("devid", devId);
            hs.put("local_svc_version", localSvcVersion);
            hs.put("post_id", postId);
            hs.put("order_type", this.orderType + "");
            hs.put("page", this.page + "");
            hs.put("locale", "zh_CN");
            HttpManager.addCommonParams(ApplicationManager.appContext, hs);
            String result = HttpManager.getInstance().post(AppConfig.COMMENT_LIST_URL, hs);
            JSONObject json = new JSONObject(result);
            // Only status 1000 is parsed; any other status leaves the list empty and the
            // activity's paging fields untouched.
            if (json.optInt("status") == 1000) {
                if (orderType == 1) {
                    // For the normal list the reply's "page" is stored in commentCount and "total"
                    // in commentTotal, each defaulting to 1 when missing; commentCount then
                    // decides between what 3 and 4 below.
                    this.activity.commentCount = json.optInt("page", 1);
                    this.activity.commentTotal = json.optInt("total", 1);
                } else if (orderType == 4) {
                    // More hot comments exist only while total exceeds page: total 3 with page 1
                    // gives true, and with both fields missing 1 > 1 gives false.
                    this.activity.hasMoreHotComments = json.optInt("total", 1) > json.optInt("page", 1);
                }
                JSONArray datajo = json.optJSONArray("data");
                // A missing "data" array counts as zero entries instead of failing.
                int size = datajo == null ? 0 : datajo.length();
                for (int i = 0; i < size; i++) {
                    JSONObject o = datajo.getJSONObject(i);
                    CommentBean comment = new CommentBean();
                    comment.jsonToBean(o);
                    arrayList.add(comment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order type 1 always posts, even with an empty list after a failed request: what 3 for page
        // 1 while commentCount is below 2, otherwise what 4. Order type 4 posts 104 only when at
        // least one comment arrived. Other order types post nothing.
        if (this.orderType == 1) {
            if (this.page < 2 && this.activity.commentCount < 2) {
                Message msg = this.activity.handler.obtainMessage();
                msg.what = 3;
                msg.obj = arrayList;
                this.activity.handler.sendMessage(msg);
            } else {
                Message msg = this.activity.handler.obtainMessage();
                msg.what = 4;
                msg.obj = arrayList;
                this.activity.handler.sendMessage(msg);
            }
        } else if (this.orderType == 4) {
            if (arrayList.size() > 0) {
                // Hot comments travel through this activity field, not in the message, so the
                // handler for 104 must read hotComments.
                this.activity.hotComments = arrayList;
                this.activity.handler.sendEmptyMessage(104);
            }
        }

        this.activity.isLoadingComments = false;
    }
}
