/*
 * Runs on its own thread to post a third-party account binding to the server and reports the
 * outcome to the owning activity's handler as a Message. The request combines the caller's type,
 * openId and tokens with the user id, access token and device id read from activity.bindingState.
 * A reply whose status is 1000 calls activity.loginWithToken and then queues message 700 carrying
 * the nickname; any other status becomes message 800 with that status in arg1. Any exception,
 * including a JSON parse error, is reported as 800 with arg1 set to 1.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;

import java.util.Hashtable;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

class BindThirdPartyThread extends Thread
{
    final MyBindingWXActivity activity;
    final String type;
    final String openId;
    final String accessToken;
    final String tokenSecret;

    BindThirdPartyThread(MyBindingWXActivity activity, String type, String openId, String accessToken, String tokenSecret)
    {
        this.activity= activity;
        this.type= type;
        this.openId= openId;
        this.accessToken= accessToken;
        this.tokenSecret= tokenSecret;
    }

    @Override
    public void run() 
    {
    	try {
    		Hashtable<String, String> params = new Hashtable<String, String>();
	         params.put("app_key", "YOUR_APP_KEY");
	         params.put("channel", DeviceInfo.getChannel(activity.currentActivity)+"");
	         params.put("acctk", activity.bindingState.getAccessToken());
	         params.put("uid", activity.bindingState.getUserId());
	         params.put("up", "ANDROID");
	         params.put("type", type);
	         params.put("open_id", openId);
	         params.put("access_token", accessToken);
	         params.put("token_secret", tokenSecret);
	         params.put("device", activity.bindingState.getDeviceId());
	         
	         String result = HttpManager.getInstance().post(ApiConfig.bindThirdPartyUrl, params);
	         JSONObject obj = new JSONObject(result);
	         // A missing status field reads as 0, so that reply falls into the 800 branch with
	         // arg1 0.
	         int status = obj.optInt("status", 0);
	         if (status == 1000) {
	             // loginWithToken runs on this background thread before the success message is
	             // queued.
	             activity.loginWithToken();
	        	 JSONObject data = obj.optJSONObject("data");
	        	 Message msg = Message.obtain();
	             msg.what = 700;
	             // The nickname defaults to an empty string when the field is missing from data.
	             msg.obj = data.optString("nickName", "");
	             activity.handler.sendMessage(msg);
	         }else{
	        	 Message msg = Message.obtain();
	             msg.what = 800;
	             msg.arg1 = obj.optInt("status", 0);
	             activity.handler.sendMessage(msg);
	         }
    	} catch (Exception e){
    		e.printStackTrace();
    		Message msg = Message.obtain();
            msg.what = 800;
            msg.arg1 = 1;
            activity.handler.sendMessage(msg);
    	}
    }
}
