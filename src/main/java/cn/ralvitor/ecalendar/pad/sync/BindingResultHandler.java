/*
 * Turns the codes posted by the binding work into UI changes on the thread whose Looper runs this
 * handler. Codes 700 and 900 mark activity.bindingInfo as bound with the nickname from msg.obj,
 * show that text in weixinText and close the activity, differing only in their toast. Code 800
 * picks a failure toast from arg1, 100 shows the loading view with the text in msg.obj, and 1000
 * hides it with a merge-failure toast. Codes not listed are ignored.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class BindingResultHandler extends Handler
{
    final MyBindingWXActivity activity;

    BindingResultHandler(MyBindingWXActivity activity)
    {
        this.activity= activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        String text= "";
        switch (msg.what)
        {
            case 700:
                // Visibility 8 is View.GONE; every code that ends an operation hides the loading
                // view first.
                activity.loadingView.setVisibility(8);
                text = (String)msg.obj;
                activity.bindingInfo.setBound(true);
                activity.bindingInfo.setNickname(text);
                ViewUtils.showToast((Context)activity.currentActivity, R.string.bindSuccess);
                activity.weixinText.setText(text);
                activity.exitActivity();
                break;
            case 800:
                activity.loadingView.setVisibility(8);
                int status = msg.arg1;
                // Only arg1 values 1015 and 1016 get their own messages; every other value,
                // including 1 from an exception and 0 from a missing status, falls to
                // binding_fail.
                if (status == 1015) {
                	ViewUtils.showToast((Context)activity.currentActivity, R.string.user_center_weixin_has_binding);
				}else if (status == 1016) {
                	ViewUtils.showToast(activity.currentActivity, "此登录账号，暂不支持更换微信功能");
				}else {
					ViewUtils.showToast((Context)activity.currentActivity, R.string.binding_fail);
				}
                break;
            case 100:
                text = (String)msg.obj;
                activity.loadingView.setText(text);
                // Visibility 0 is View.VISIBLE; the text is set first, so the view appears with
                // it.
                activity.loadingView.setVisibility(0);
                break;
            case 900:
                activity.loadingView.setVisibility(8);
                text = (String)msg.obj;
                activity.bindingInfo.setBound(true);
                activity.bindingInfo.setNickname(text);
                ViewUtils.showToast((Context)activity.currentActivity, R.string.oauth_merge_success);
                activity.weixinText.setText(text);
                activity.exitActivity();
                break;
            case 1000:
                activity.loadingView.setVisibility(8);
                ViewUtils.showToast((Context)activity.currentActivity, R.string.oauth_merge_failed);
                break;
        }
    }
}
