/*
 * Parses a server response string into status, description, version and an optional wish. Empty
 * input returns null, and so does text that isn't a JSON object, since the exception leaves the
 * result unset. A missing "data" object leaves data null.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.text.TextUtils;

import org.json.JSONObject;

public class WishResult {
    public WishData data;
    public String desc;
    public int status;
    public int version;

    public static WishResult parse(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        WishResult mResult = null;
        try{
            JSONObject jObjectAll = new JSONObject(result);
            mResult = new WishResult();
            mResult.desc = jObjectAll.optString("desc");
            // Missing status or version read as 0.
            mResult.status = jObjectAll.optInt("status");
            mResult.version = jObjectAll.optInt("version");
            JSONObject jObjectData = jObjectAll.optJSONObject("data");
            if (jObjectData != null) {
                WishData data = WishData.fromJson(jObjectData);
                if (data != null) {
                    mResult.data = data;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return mResult;
    }
}
