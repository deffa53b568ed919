/*
 * Handles the result message of a password check for the phone-binding activity, on the looper of
 * the thread that created it. Message 1008 with a status of "1000" shows a success toast and opens
 * BindPhoneActivity with fromChange set to true. Any other status shows a failure toast.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.BindPhoneActivity;

class BindingVerifyHandler extends Handler{
    final MyBindingPhone activity;

    BindingVerifyHandler(MyBindingPhone activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive once the activity is finishing are dropped, so a closing screen
        // shows no toast and starts no activity; what values other than 1008 are also ignored.
        if(!this.activity.isFinishing()){
            switch(msg.what){
                case 1008:
                    if(msg.getData().containsKey("status") && "1000".equals(msg.getData().getString("status"))){
                        ViewUtils.showToast(activity, "验证通过");
                        Intent intent = new Intent(activity, BindPhoneActivity.class);
                        intent.putExtra("fromChange", true);
                        activity.startActivity(intent);
                    }else{
                        ViewUtils.showToast(activity, "验证未通过，密码不正确");
                    }
                    break;
            }
        }
    }
}
