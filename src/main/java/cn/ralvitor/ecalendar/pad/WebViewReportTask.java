/*
 * Reports a web page to the server for WebViewActivity and returns the outcome through the
 * activity's handler. It posts a JSON body holding type webview, the given value and a title to
 * the primary or secondary report URL, chosen by isSecondary. The handler gets message 5 when the
 * reply's status is 1000 and message 6 otherwise, with the value attached. isRequesting is cleared
 * at the end on every path, after the message is queued.
 */
package cn.ralvitor.ecalendar.pad;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.api.ApiConstants;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class WebViewReportTask implements Runnable {
    final boolean isSecondary;
    final String value;
    final WebViewActivity activity;

    WebViewReportTask(WebViewActivity activity, String value, boolean isSecondary) {
        this.activity = activity;
        this.value = value;
        this.isSecondary = isSecondary;
    }

    @Override
    public void run() {
        Hashtable localHashtable = new Hashtable();
        // HttpManager adds its common request parameters to the table sent with the post.
        HttpManager.addCommonParams(this.activity, localHashtable);
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("type", "webview");
            localJSONObject.put("value", this.value);
            String str;
            // webTitle wins when non-empty; otherwise pageTitle is used.
            if (!TextUtils.isEmpty(this.activity.webTitle)) {
                str = this.activity.webTitle;
                localJSONObject.put("title", str);
            } else {
                str = this.activity.pageTitle;

                localJSONObject.put("title", str);
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        String str;
        if (!this.isSecondary)
            str = HttpManager.getInstance().doPost(ApiConstants.WEB_REPORT_URL, localHashtable, "" + localJSONObject);
        else
            str = HttpManager.getInstance().doPost(ApiConstants.WEB_REPORT_URL_SECONDARY, localHashtable, "" + localJSONObject);
        ViewUtils.log("result:" + str);
        // An empty reply, an unparsable reply or any status other than 1000 all end as message 6.
        if (!TextUtils.isEmpty(str)) {
            try {
                if (new JSONObject(str).optInt("status") == 1000)
                    this.activity.handler.obtainMessage(5, this.value).sendToTarget();
                else
                    this.activity.handler.obtainMessage(6, this.value).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
                this.activity.handler.obtainMessage(6, this.value).sendToTarget();
            }
        } else {
            this.activity.handler.obtainMessage(6, this.value).sendToTarget();
        }
        this.activity.isRequesting = false;
    }
}
